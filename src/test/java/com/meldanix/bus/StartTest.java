/*
 * Drives the app's start-up against the server that ServerTest starts fresh for each test. A first
 * run goes from SplashActivity through the guide to MainActivity, whose four bottom tabs must each
 * select their own pager page. The permission callbacks are then called by hand to see which
 * request codes install the crash handler or finish the screen. A run whose "first" flag is
 * already false must go from the splash straight to MainActivity.
 */
package com.meldanix.bus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.homepage.CustomFragment;
import com.meldanix.bus.ui.homepage.MineFragment;
import com.meldanix.bus.ui.homepage.RealBusFragment;
import com.meldanix.bus.ui.homepage.TransferFragment;
import com.meldanix.bus.utils.SPUtils;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends ServerTest {
    @Test
    public void firstRunShowsGuideThenMainWithFourTabsThatSwitchPages() {
        MainActivity main = AppRunner.startMain();
        // startMain clicked through the guide, so the "first" flag, read here with a default of
        // true, must now be stored as false.
        assertFalse(SPUtils.getBoolean("first", true));
        List<String> shown = AppRunner.texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("实时公交", "换乘", "定制公交", "我的", "搜索公交线路")));

        ViewPager pager = main.findViewById(R.id.main_viewpager);
        AlphaTabsIndicator tabs = main.findViewById(R.id.alphaIndicator);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {RealBusFragment.class, TransferFragment.class, CustomFragment.class, MineFragment.class};
        // Tabs are clicked from last to first, so every click changes the page, including the last
        // one on tab 0, where the pager starts.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppRunner.idle(200);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            assertTrue(tabs.getChildAt(i).isSelected());
        }
        // The loop ended on page 0, so going back to page 1 checks that a text of the
        // TransferFragment page is shown again.
        tabs.getChildAt(1).performClick();
        AppRunner.idle(200);
        assertTrue(AppRunner.texts(main.getWindow().getDecorView()).contains("换乘查询"));
    }

    @Test
    public void startUpPermissionsGrantedLogCrashesAndDeniedStorageExits() {
        // The default handler is cleared so that the later checks can tell exactly which result
        // installs one; the finally block puts the runner's own handler back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            MainActivity main = AppRunner.startMain();
            assertTrue(org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission() != null);
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // A denied phone-state permission under code 103 must neither finish the screen nor
            // install a handler.
            main.onRequestPermissionsResult(103, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertFalse(main.isFinishing());
            assertEquals(null, Thread.getDefaultUncaughtExceptionHandler());
            main.onRequestPermissionsResult(104, storage, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName());
            // The same code 104 with storage denied must finish MainActivity.
            main.onRequestPermissionsResult(104, storage, new int[]{PackageManager.PERMISSION_DENIED});
            assertTrue(main.isFinishing());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void laterRunsGoStraightToMain() {
        // The flag has to be stored before the splash is built, because the splash picks its next
        // screen from it.
        SPUtils.put("first", false);
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(com.meldanix.bus.ui.splash.SplashActivity.class).setup().get();
        // This is the same 1500 ms that startMain waits before it looks for the splash's next
        // screen.
        AppRunner.idle(1500);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The second read returns null, so the splash started exactly one screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
