package com.dalnotia.golfshot2.host;

import com.dalnotia.golfshot.wearable.app.GolfshotWear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** {@link ProgramHost} for the watch program, whose Application is GolfshotWear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GolfshotWear.class)
public class WatchProgramHost {

    @Test
    public void run() throws Exception {
        ProgramHost.runScreen();
    }
}
