/*
 * Checks the map screens reached by clicking through from MainActivity: the walk leg of a transfer
 * route, the real-time line map with its direction switch, and a schedule route with the walk to
 * one of its stops. Location is granted before every test. Marker titles, icon resources and
 * polyline points are read back from AMap and compared with the expected stops and coordinates.
 * The last test also calls the route listener directly and turns on HTTP errors to check failure
 * handling.
 */
package com.meldanix.bus.transfer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.model.RealBusInfo;
import com.meldanix.bus.ui.real.model.RealSiteInfo;
import com.meldanix.bus.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MapTest extends ServerTest {

    @Before
    public void located() {
        Screens.allowLocation();
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    /**
     * Keeps getMarkers order, which the tests compare as stop order.
     */
    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    private static RecyclerView list(View view) {
        // A RecyclerView is returned as soon as it is met, without searching inside it.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                // A parent accepts only a shown list, so a hidden one sends the loop on to the
                // next child; null when nothing is found.
                if (found != null && found.isShown()) return found;
            }
        }
        return null;
    }

    @Test
    public void walkLegOfARouteOpensItsWalkingRoute() {
        MainActivity main = AppRunner.startMain();
        Screens.pick(main, R.id.start_address, "火车站", "巢湖火车站");
        Screens.pick(main, R.id.end_address, "医院", "市人民医院");
        Activity routes = AppRunner.follow(main);
        Screens.clickRow((RecyclerView) routes.findViewById(R.id.recycler_view), 0);
        Activity detail = AppRunner.follow(routes);
        ((ViewGroup) detail.findViewById(R.id.route_detail)).getChildAt(0).performClick();
        Activity walk = AppRunner.follow(detail);
        assertEquals(Arrays.asList("返回", "步行路线", "步行65米，约1分钟"), Screens.texts(walk));
        LatLonPoint to = walk.getIntent().getParcelableExtra("latlng_end");
        // The walk's end point must be at latitude 31.595, within 1e-9.
        assertEquals(31.595, to.getLatitude(), 1e-9);
    }

    @Test
    public void realTimeLineOnTheMapAndTheOtherDirection() {
        MainActivity main = AppRunner.startMain();
        Screens.click(AppRunner.tab(main, 0), R.id.real_home_search);
        Activity search = AppRunner.follow(main);
        ((EditText) search.findViewById(R.id.search_bus)).setText("2");
        AppRunner.idle(500);
        Screens.clickRow((RecyclerView) search.findViewById(R.id.recycler_view_search), 0);
        Activity info = AppRunner.follow(search);
        AppRunner.idle(500);
        info.findViewById(R.id.head_right_text).performClick();
        Activity lineMap = AppRunner.follow(info);
        AppRunner.idle(300);
        assertEquals(Arrays.asList("返回", "2", "汽车站", "→", "体育馆", "首班", "06:30", "末班", "21:00", "刷新", "换向"), Screens.texts(lineMap));
        List<Marker> markers = map(lineMap).getMarkers();
        assertEquals(Arrays.asList("汽车站", "第一中学", "中心广场", "人民医院", "体育馆"), titles(map(lineMap)));
        assertEquals(R.mipmap.icon_start, markers.get(0).getOptions().getIcon().getResId());
        assertEquals(R.mipmap.icon_end, markers.get(4).getOptions().getIcon().getResId());
        List<RealSiteInfo> sites = ((RealBusInfo) lineMap.getIntent().getSerializableExtra("real_bus_info")).sites;
        // Markers 1 to 3 get the bus icon where the matching site in the passed RealBusInfo has a
        // vehicle, otherwise the station icon, so the expectation follows the data; the two ends
        // are checked above against fixed start and end icons.
        for (int i = 1; i < 4; i++) {
            assertEquals(sites.get(i).hasVehicle ? R.mipmap.amap_bus : R.mipmap.icon_station_marker, markers.get(i).getOptions().getIcon().getResId());
        }
        // One polyline point per stop, five in all.
        assertEquals(5, map(lineMap).getPolylines().get(0).getPoints().size());

        // change reverses the line, and the markers come back in reverse order.
        lineMap.findViewById(R.id.change).performClick();
        AppRunner.idle(500);
        assertEquals(Arrays.asList("体育馆", "人民医院", "中心广场", "第一中学", "汽车站"), titles(map(lineMap)));
        assertTrue(Screens.texts(lineMap).containsAll(Arrays.asList("体育馆", "→", "汽车站")));
    }

    @Test
    public void scheduleRouteOnTheMapWithTheWalkToAStop() {
        MainActivity main = AppRunner.startMain();
        Fragment custom = AppRunner.tab(main, 2);
        AppRunner.idle(300);
        // The shown list in tab 2's view; its first row's layout opens the schedule detail.
        list(custom.getView()).getChildAt(0).findViewById(R.id.layout).performClick();
        Activity detail = AppRunner.follow(main);
        AppRunner.idle(300);
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.layout).performClick();
        Activity lineMap = AppRunner.follow(detail);
        AppRunner.idle(300);
        AMap map = map(lineMap);
        assertEquals(Arrays.asList("万家广场", "中心广场", "开发区管委会"), titles(map));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Four route points against three stop markers; the first lies at 31.599 and the last at
        // 31.6205.
        assertEquals(4, route.size());
        assertEquals(31.599, route.get(0).latitude, 1e-9);
        assertEquals(31.6205, route.get(3).latitude, 1e-9);

        Marker stop = map.getMarkers().get(0);
        // Clicking the marker shows its info window, whose walk_route button opens the walk screen
        // from the map.
        map.performMarkerClick(stop);
        assertEquals("万家广场", Screens.text(stop.getInfoWindow(), R.id.name));
        stop.getInfoWindow().findViewById(R.id.walk_route).performClick();
        Activity walk = AppRunner.follow(lineMap);
        assertEquals("步行1309米，约19分钟", Screens.text(walk.getWindow().getDecorView(), R.id.walk_distance));
        LatLonPoint from = walk.getIntent().getParcelableExtra("latlng_start");
        assertEquals(31.603, from.getLatitude(), 1e-9);
        // A map touch with a null point must hide the open info window.
        map.performMapTouch(null);
        assertFalse(stop.isInfoWindowShown());

        // AMap's drive search failing leaves the stations without another line.
        ((RouteSearch.OnRouteSearchListener) lineMap).onDriveRouteSearched(null, 1802);
        // The listener gets a null result with code 1802, and afterwards the map still has exactly
        // one polyline.
        assertEquals(1, map.getPolylines().size());
        // An HTTP error on 收藏 is told.
        httpErrors();
        // Reset so the wait ends on the toast from the collect request.
        ShadowToast.reset();
        lineMap.findViewById(R.id.collect).performClick();
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数据请求失败!", ShadowToast.getTextOfLatestToast());
    }
}
