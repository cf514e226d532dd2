package com.meldanix.bus;

import com.meldanix.bus.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app in its host: boots SplashActivity under Robolectric, follows the screens it starts until
 * MainActivity and prints what that screen shows. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {
    @Test
    public void run() {
        MainActivity main = AppRunner.startMain();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        for (String text : AppRunner.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
