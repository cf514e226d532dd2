package com.meldanix.bus;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meldanix.bus.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app in its host: boots SplashActivity under Robolectric, follows the screens it starts until
 * MainActivity and prints what that screen shows, then what each bottom tab opens. Not part of the
 * test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {
    @Test
    public void run() {
        MainActivity main = AppRunner.startMain();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main);
        ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            AppRunner.tab(main, i);
            AppRunner.idle(800);
            System.out.println("== tab " + ((TextView) tabs.getChildAt(i)).getText() + " ==");
            print(main);
        }
    }

    private static void print(MainActivity main) {
        for (String text : AppRunner.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
