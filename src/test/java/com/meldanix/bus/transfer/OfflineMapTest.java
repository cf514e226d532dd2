/*
 * Opens the offline map city list from Settings and checks that tapping an unavailable city only
 * toasts, that tapping the current city marks both of its rows downloaded, and that this state is
 * shown again after the screen is closed and reopened.
 */
package com.meldanix.bus.transfer;

import android.app.Activity;
import android.widget.ListView;

import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class OfflineMapTest extends ServerTest {

    /** Opens 离线地图 from Settings and returns its city list. */
    private static ListView offlineMaps(Activity setting) {
        // Each call opens a new offline screen from the same settings activity.
        setting.findViewById(R.id.setting_offline_map).performClick();
        Activity offline = AppRunner.follow(setting);
        AppRunner.idle(500);
        return offline.findViewById(R.id.lvCity);
    }

    @Test
    public void downloadsTheCityMapAndRefusesOthers() {
        Screens.allowLocation();
        MainActivity main = AppRunner.startMain();
        Screens.click(AppRunner.tab(main, 3), R.id.mine_setting);
        Activity setting = AppRunner.follow(main);
        ListView list = offlineMaps(setting);
        assertEquals(Arrays.asList("当前城市|巢湖市|未下载", "C|巢湖市|未下载", "H|合肥市|未下载", "W|芜湖市|未下载"), AppRunner.rows(list));
        // Row 2 is 合肥市, which only toasts and stays 未下载.
        list.getChildAt(2).findViewById(R.id.state).performClick();
        assertEquals("未查询到合肥市离线地图", ShadowToast.getTextOfLatestToast());
        assertEquals("H|合肥市|未下载", AppRunner.rows(list).get(2));
        // Row 1 is 巢湖市 under C; the current-city row 0 changes with it, since both show the same
        // city.
        list.getChildAt(1).findViewById(R.id.state).performClick();
        assertEquals(Arrays.asList("当前城市|巢湖市|已下载", "C|巢湖市|已下载", "H|合肥市|未下载", "W|芜湖市|未下载"), AppRunner.rows(list));
        ((Activity) list.getContext()).finish();
        list = offlineMaps(setting);
        assertEquals(Arrays.asList("当前城市|巢湖市|已下载", "C|巢湖市|已下载", "H|合肥市|未下载", "W|芜湖市|未下载"), AppRunner.rows(list));
    }
}
