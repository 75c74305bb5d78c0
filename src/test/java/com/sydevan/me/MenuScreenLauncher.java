/*
 * Launches HomeActivity under Robolectric, waits for its menu rows and prints the described
 * screen, with no server of its own, unlike the tests.
 */
package com.sydevan.me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a person would, against the backend at the app's configured address (the stub
 * in stubs/), and prints what the menu screen shows. Not a test: the default test run skips it.
 * Run: mvn -B test -Dtest=MenuScreenLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenLauncher {
    @Test
    public void launch() {
        // Sends the app's Log output to the console next to the printed screen.
        ShadowLog.stream = System.out;
        System.out.println(Screen.describe(Screen.start(null)));
    }
}
