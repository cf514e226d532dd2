/*
 * Covers the transfer tab: choosing start and end by keyword tip, current location or map centre,
 * swapping the ends, the route list with its sort modes, a route's step detail, and search
 * history. Screens supplies the user steps and hands each finished child's result back to its
 * parent. Route intents are taken from the main activity's started queue and their start_address
 * and end_address RegionInfo extras checked. stationToHospital sets the main field and returns the
 * route screen that choosing both ends opens.
 */
package com.meldanix.bus.transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.homepage.TransferFragment;
import com.meldanix.bus.ui.transfer.RouteBusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends ServerTest {
    /**
     * Set by each test that starts the app.
     */
    private MainActivity main;

    @Before
    public void located() {
        Screens.allowLocation();
    }

    /**
     * end is the extra key, start_address or end_address.
     */
    private static RegionInfo region(Intent route, String end) {
        return (RegionInfo) route.getSerializableExtra(end);
    }

    /** Picks 巢湖火车站 as start and 市人民医院 as end by keyword; returns the route screen that opens. */
    private Activity stationToHospital() {
        main = AppRunner.startMain();
        Screens.pick(main, R.id.start_address, "火车站", "巢湖火车站");
        Screens.pick(main, R.id.end_address, "医院", "市人民医院");
        // Choosing the second end starts the route screen, so follow finds it here.
        return AppRunner.follow(main);
    }

    @Test
    public void keywordTipsPickStartAndEndAndOpenTheRoute() {
        main = AppRunner.startMain();
        Screens.click(Screens.transfer(main), R.id.start_address);
        Activity search = AppRunner.follow(main);
        ((EditText) search.findViewById(R.id.search_address)).setText("火车站");
        RecyclerView tips = search.findViewById(R.id.recycler_view);
        // The tips are read right after the keyword is set, with no idle.
        assertEquals(Arrays.asList("巢湖火车站", "火车站"), AppRunner.rows(tips));
        Screens.clickRow(tips, 0);
        Screens.deliver(main, search);
        assertTrue(Screens.texts(main).contains("巢湖火车站"));
        // With only a start chosen no route opens; opened passes over the permission requests.
        assertNull(Screens.opened(main));

        Screens.pick(main, R.id.end_address, "医院", "市人民医院");
        // Setting the end while a start is present starts RouteBusActivity at once.
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteBusActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(31.5946, region(route, "start_address").latitude, 1e-9);
        assertEquals("市人民医院", region(route, "end_address").title);
        assertEquals(31.6085, region(route, "end_address").latitude, 1e-9);
    }

    @Test
    public void currentLocationIsTheNearestPlaceAsMyPosition() {
        main = AppRunner.startMain();
        Screens.click(Screens.transfer(main), R.id.end_address);
        Activity search = AppRunner.follow(main);
        AppRunner.idle(200);
        search.findViewById(R.id.current_location).performClick();
        // The result is read from the search screen before it is delivered to main.
        RegionInfo here = (RegionInfo) shadowOf(search).getResultIntent().getSerializableExtra("search_address");
        assertEquals("我的位置", here.title);
        // The title stays 我的位置 while areaName carries the nearest place, 中心广场.
        assertEquals("中心广场", here.areaName);
        Screens.deliver(main, search);
        assertTrue(Screens.texts(main).contains("我的位置"));
    }

    @Test
    public void searchScreenChecks() {
        // With location denied, current_location toasts and the search screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main = AppRunner.startMain();
        Screens.click(Screens.transfer(main), R.id.start_address);
        Activity search = AppRunner.follow(main);
        search.findViewById(R.id.current_location).performClick();
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        EditText keyword = search.findViewById(R.id.search_address);
        keyword.setText("公园");
        RecyclerView tips = search.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("湖滨公园", "湖滨公园"), AppRunner.rows(tips));
        // Clearing the keyword leaves the two earlier tips in place; a keyword with no match then
        // empties the list.
        keyword.setText("");
        assertEquals(2, AppRunner.rows(tips).size());
        keyword.setText("机场");
        assertEquals(0, AppRunner.rows(tips).size());
    }

    @Test
    public void mapPickGivesThePlaceAtTheMapCentre() {
        main = AppRunner.startMain();
        Screens.click(Screens.transfer(main), R.id.start_address);
        Activity search = AppRunner.follow(main);
        search.findViewById(R.id.map_choice_point).performClick();
        Activity map = AppRunner.follow(search);
        AppRunner.idle(300);
        assertEquals("中心广场", Screens.text(map.getWindow().getDecorView(), R.id.poi_title));
        ((MapView) map.findViewById(R.id.map_view)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.5847, 117.8958)));
        AppRunner.idle(300);
        assertEquals("巢湖学院", Screens.text(map.getWindow().getDecorView(), R.id.poi_title));
        map.findViewById(R.id.confirm).performClick();
        Screens.deliver(search, map);
        Screens.deliver(main, search);
        assertTrue(Screens.texts(main).contains("巢湖学院"));
    }

    @Test
    public void swapExchangesTheEndsAndOpensTheSwappedRoute() {
        main = AppRunner.startMain();
        TransferFragment transfer = Screens.transfer(main);
        Screens.pick(main, R.id.start_address, "医院", "市人民医院");
        // Swapping with only a start set moves it to the end and leaves the start empty.
        Screens.click(transfer, R.id.change);
        assertEquals("", Screens.text(transfer.getView(), R.id.start_address));
        assertEquals("市人民医院", Screens.text(transfer.getView(), R.id.end_address));
        Screens.pick(main, R.id.start_address, "火车站", "巢湖火车站");
        // Choosing a start afterwards opens a route whose end is still 市人民医院.
        assertEquals("市人民医院", region(Screens.opened(main), "end_address").title);
        Screens.click(transfer, R.id.change);
        // Swapping with both ends set starts the swapped route at once.
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals("市人民医院", region(route, "start_address").title);
        assertEquals("巢湖火车站", region(route, "end_address").title);
        AppRunner.idle(200);
        assertEquals("市人民医院", Screens.text(transfer.getView(), R.id.start_address));
        assertEquals("巢湖火车站", Screens.text(transfer.getView(), R.id.end_address));
        // History shows the newer, swapped route first.
        assertEquals(Arrays.asList("始:市人民医院|→|终:巢湖火车站", "始:巢湖火车站|→|终:市人民医院"),
                AppRunner.rows((RecyclerView) transfer.getView().findViewById(R.id.recycler_view)));
    }

    @Test
    public void routesAreListedFastestFirstAndResorted() {
        Activity routes = stationToHospital();
        RecyclerView list = routes.findViewById(R.id.recycler_view);
        String transfer = "1路 --> 2路|10分钟|步行路程:144米|总路程：3公里1米";
        String direct = "1路|16分钟|步行路程:690米|总路程：2公里960米";
        // By default the 10-minute transfer route comes before the 16-minute direct one.
        assertEquals(Arrays.asList(transfer, direct), AppRunner.rows(list));
        // A failed search shows the empty view; the next mode that finds routes shows them again.
        ((RouteSearch.OnRouteSearchListener) routes).onBusRouteSearched(null, 1802);
        routes.findViewById(R.id.bus_change).performClick();
        // bus_change puts the direct route first and bus_walk the transfer route, which walks 144
        // m against 690 m.
        assertEquals(Arrays.asList(direct, transfer), AppRunner.rows(list));
        routes.findViewById(R.id.bus_walk).performClick();
        assertEquals(Arrays.asList(transfer, direct), AppRunner.rows(list));
    }

    @Test
    public void stepDetailShowsWalksRidesAndStopsPassed() {
        Activity routes = stationToHospital();
        Screens.clickRow((RecyclerView) routes.findViewById(R.id.recycler_view), 0);
        Activity detail = AppRunner.follow(routes);
        View root = detail.getWindow().getDecorView();
        assertEquals("1路 --> 2路", Screens.text(root, R.id.bus_info));
        // The distance is shown unrounded, 3.0017369 km.
        assertEquals("换乘1次,约3.0017369公里", Screens.text(root, R.id.bus_detail));
        ViewGroup steps = detail.findViewById(R.id.route_detail);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < steps.getChildCount(); i++) shown.add(Screens.shown(steps.getChildAt(i)));
        // Screens.shown flattens each step with "|"; the passed stops are a single text joined by
        // a newline.
        assertEquals(Arrays.asList("步行64米到达火车站", "1路(火车站--湖滨公园)|火车站|途径2站|人民路口\n市政府|中心广场",
                "2路(汽车站--体育馆)|中心广场|人民医院", "步行79米到达市人民医院"), shown);
        TextView passed = steps.getChildAt(1).findViewById(R.id.expandable_text);
        // The passed-stops text starts collapsed at zero lines, and tapping way_station expands it
        // to two.
        assertEquals(0, passed.getMaxLines());
        steps.getChildAt(1).findViewById(R.id.way_station).performClick();
        assertEquals(2, passed.getMaxLines());
    }

    @Test
    public void historyReopensARouteAndClears() {
        // Building a route once stores it in history, which a new MainActivity then shows.
        stationToHospital();
        MainActivity again = AppRunner.startMain();
        TransferFragment transfer = Screens.transfer(again);
        RecyclerView history = transfer.getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("始:巢湖火车站|→|终:市人民医院"), AppRunner.rows(history));
        Screens.clickRow(history, 0);
        Intent route = shadowOf(again).getNextStartedActivity();
        assertEquals("市人民医院", region(route, "end_address").title);
        Screens.click(transfer, R.id.clear_history);
        assertEquals(0, AppRunner.rows(history).size());
        // A further new main still shows an empty history, so clearing was stored.
        assertTrue(AppRunner.rows((RecyclerView) Screens.transfer(AppRunner.startMain()).getView().findViewById(R.id.recycler_view)).isEmpty());
    }
}
