package com.obtavel.kulebaka;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's start (README): the stand-in backend, then the launcher under Robolectric, printing what it shows.
// Not part of the test run: `mvn -B -q test -Dtest=Start_Launcher -Dsurefire.failIfNoSpecifiedTests=false`
@RunWith(RobolectricTestRunner.class)
public class Start_Launcher {

    @Test
    public void start() {
        Activity launcher = Screens.launcher();
        System.out.println("Backend stand-in: " + System.getProperty("kulebaka.backend"));
        System.out.println("Screen " + launcher.getClass().getSimpleName() + " shows:");
        for (String text : Screens.texts(launcher)) {
            System.out.println("  " + text);
        }
    }
}
