/*
 * Checks the city label and the message centre of the real-time tab. The failed-fix test forces
 * location to fail through the amap.location system property and clears it in finally so later
 * tests get a normal fix. The city test reads the chooser's rows from its adapter and taps them
 * with Ui.tap. It then delivers the chooser's result to MainActivity by hand with receiveResult
 * and checks the saved region. The message test logs in and follows the unread badge down as each
 * message kind is opened, then checks that the lists send a logged-out user to log in.
 */
package com.meldanix.bus.real;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.model.UnreadNotifyInfo;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.utils.map.GDLocationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J11 and J12: the city and the messages of the real-time tab. */
@Config(qualifiers = "w360dp-h640dp")
public class CityNotifyTest extends ServerTest {

    @Test
    public void failedLocationFixKeepsTheDefaultCity() {
        // The permission makes the app try a location fix, which the property then forces to fail.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("amap.location", "none");
        try {
            MainActivity main = AppRunner.startMain();
            // nothing saved yet: the default region
            assertEquals("巢湖", ((TextView) main.findViewById(R.id.real_home_city)).getText().toString());
            // After a failed fix no current region is stored.
            assertNull(GDLocationUtil.getCurrentRegionInfo());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void j11ChosenOpenCityIsSavedAndShown() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppRunner.startMain();
        TextView city = main.findViewById(R.id.real_home_city);
        assertEquals("巢湖市", city.getText().toString());

        Activity chooser = Ui.open(main, R.id.real_home_city);
        AppRunner.idle(300);
        ListView list = chooser.findViewById(R.id.lvCity);
        List<String> names = new ArrayList<>();
        // Items are read as RegionInfo straight from the adapter; item 0 is the located city under
        // the "当前城市" section, so that city appears twice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((RegionInfo) list.getAdapter().getItem(i)).areaName);
        assertEquals(Arrays.asList("巢湖市", "巢湖市", "合肥市", "芜湖市"), names);
        assertEquals("当前城市", Ui.text(list.getAdapter().getView(0, null, list), R.id.city_item_section));
        // Item 3 is a city that is not opened: a toast is shown and the chooser stays.
        Ui.tap(list, 3);
        assertEquals("当前城市未开通！", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // Item 2 is an opened city; the chooser sets RESULT_OK, and the result is relayed to
        // MainActivity by hand.
        Ui.tap(list, 2);
        ShadowActivity result = Shadows.shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Shadows.shadowOf(main).receiveResult(chooser.getIntent(), result.getResultCode(), result.getResultIntent());
        AppRunner.idle(300);
        assertEquals("合肥市", city.getText().toString());
        // The chosen region is saved with areaId "1".
        assertEquals("1", GDLocationUtil.getRegionInfo().areaId);

        chooser = Ui.open(main, R.id.real_home_city);
        AppRunner.idle(300);
        // Choosing the city that is already current closes the chooser with RESULT_CANCELED.
        Ui.tap((ListView) chooser.findViewById(R.id.lvCity), 2);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(chooser).getResultCode());
    }

    @Test
    public void j12MessagesByKindLowerTheBadgeAndOpenAsPageOrDetail() {
        AppRunner.loginDemo();
        MainActivity main = AppRunner.startMain();
        TextView badge = main.findViewById(R.id.real_home_badge);
        // The badge shows the sum of the unread counts passed to the message screen: 2 + 1 + 1 =
        // 4.
        assertEquals("4", badge.getText().toString());
        Activity notify = Ui.open(main, R.id.real_home_notify);
        UnreadNotifyInfo unread = (UnreadNotifyInfo) notify.getIntent().getSerializableExtra("unread_info");
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(unread.noticeCount, unread.orderCount, unread.interactCount));

        Activity notices = Ui.open(notify, R.id.notice_layout);
        // Opening the notices drops their 2 from the badge at once, leaving "2", before any idle.
        assertEquals("2", badge.getText().toString());
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(notices.getWindow().getDecorView()).contains("系统消息"));
        RecyclerView rows = notices.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("端午节公交运营调整", "定制公交开通啦"), Ui.texts(rows, R.id.title));
        // Row 1 opens a web page loaded from an asset that shows the message title; row 0 opens a
        // detail screen with the full text.
        AppRunner.row(rows, 1).findViewById(R.id.jump).performClick();
        Activity web = AppRunner.follow(notices);
        assertEquals("file:///android_asset/apply.html", Shadows.shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
        assertTrue(AppRunner.texts(web.getWindow().getDecorView()).contains("定制公交开通啦"));
        AppRunner.row(rows, 0).findViewById(R.id.jump).performClick();
        Activity detail = AppRunner.follow(notices);
        assertEquals("端午节期间1路、2路末班车延长至22:00。", Ui.text(detail, R.id.content));

        Activity orders = Ui.open(notify, R.id.order_layout);
        AppRunner.idle(300);
        // Orders take the badge from 2 to 1; interactions take it to 0, which hides the badge.
        assertEquals("1", badge.getText().toString());
        assertEquals(Arrays.asList("订单支付成功"), Ui.texts((RecyclerView) orders.findViewById(R.id.recycler_view), R.id.title));
        Ui.open(notify, R.id.interact_layout);
        assertEquals(View.GONE, badge.getVisibility());

        // Logged out, a message list sends the user to log in and closes.
        UserManager.getInstance().clear();
        // After UserManager is cleared, a message list finishes and starts LoginActivity.
        Activity again = Ui.open(notify, R.id.interact_layout);
        AppRunner.idle(300);
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
