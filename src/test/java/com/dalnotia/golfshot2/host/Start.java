package com.dalnotia.golfshot2.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start command (README): hosts the app under Robolectric. With no argument it
 * starts the MAIN/LAUNCHER activity, as the home screen does; given an activity class name and
 * optional extras (key=value, key=int:3, key=long:3, key=bool:true) it starts that activity, as
 * the system does for an explicit intent. It prints what the screen shows, then ends.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("golfshot.start.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Request.method(ProgramHost.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
