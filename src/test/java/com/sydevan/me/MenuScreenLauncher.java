package com.sydevan.me;

import static org.junit.Assert.assertNotNull;

import com.sydevan.me.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a person would, against the backend at the app's configured address (the stub
 * in stubs/), and prints what the menu screen shows. Not a test: the default test run skips it.
 * Run: mvn -B test -Dtest=MenuScreenLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenLauncher {
    @Test
    public void launch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(Screen.loaded(activity));
        System.out.println(Screen.describe(activity));
    }
}
