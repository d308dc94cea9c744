package com.dalnotia.golfshot2.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start command (README): hosts the app under Robolectric. With no argument it
 * starts the MAIN/LAUNCHER activity, as the home screen does; given an activity class name and
 * optional extras (key=value, key=int:3, key=long:3, key=bool:true) it starts that activity, as
 * the system does for an explicit intent; a screen of the watch program (com.dalnotia.golfshot.wearable)
 * starts under the watch's Application. It prints what the screen shows, then ends.
 */
public class Start {

    private static final String WATCH_PACKAGE = "com.dalnotia.golfshot.wearable.";

    public static void main(String[] args) {
        System.setProperty("golfshot.start.args", String.join("\u0001", args));
        // The watch's screens run in the watch program, under its own Application.
        Class<?> host = args.length > 0 && args[0].startsWith(WATCH_PACKAGE) ? WatchProgramHost.class : ProgramHost.class;
        Result result = new JUnitCore().run(Request.method(host, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
