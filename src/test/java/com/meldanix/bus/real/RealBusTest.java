/*
 * Checks the bus-line search and the real-time view of a line. pick types into the search box and
 * clicks the first result. line goes from MainActivity through the search screen to the real-time
 * screen. tapStop selects a stop on the station strip, and stops reads stop names from
 * StationAdapter data. Bus positions come from the test server and move between loads, so the
 * arrival checks accept any text the current positions allow. j06 calls httpErrors() so that a
 * reload fails.
 */
package com.meldanix.bus.real;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.real.adapter.StationAdapter;
import com.meldanix.bus.ui.real.model.RealSiteInfo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J03-J08, J10: the bus-line search and a line's real-time view, from the real-time tab. */
@Config(qualifiers = "w360dp-h640dp")
public class RealBusTest extends ServerTest {

    /** Types {@code text} into the search screen and taps the first line found. */
    private static void pick(Activity search, String text) {
        ((EditText) search.findViewById(R.id.search_bus)).setText(text);
        // The idle lets the matching lines load before row 0 is clicked; the click alone records
        // history and starts the line screen.
        AppRunner.idle(300);
        AppRunner.row((RecyclerView) search.findViewById(R.id.recycler_view_search), 0).performClick();
    }

    /** The real-time view of the line found by {@code text}, reached through 搜索公交线路. */
    private static Activity line(MainActivity main, String text) {
        Activity search = Ui.open(main, R.id.real_home_search);
        pick(search, text);
        // The real-time screen is started only here; the idle lets its stops and buses load.
        Activity real = AppRunner.follow(search);
        AppRunner.idle(300);
        return real;
    }

    private static void tapStop(Activity real, int index) {
        // A stop is chosen by clicking its row; the idle lets the lines at that stop load.
        AppRunner.row((RecyclerView) real.findViewById(R.id.recycler_station), index).performClick();
        AppRunner.idle(300);
    }

    private static List<String> stops(Activity real) {
        List<String> names = new ArrayList<>();
        // Names come from adapter data, not from views, so stops not laid out on screen are still
        // listed.
        for (RealSiteInfo site : ((StationAdapter) ((RecyclerView) real.findViewById(R.id.recycler_station)).getAdapter()).getDatas()) {
            names.add(site.name);
        }
        return names;
    }

    @Test
    public void j03SearchShowsMatchingLinesAndOpensOne() {
        Activity search = Ui.open(AppRunner.startMain(), R.id.real_home_search);
        EditText box = search.findViewById(R.id.search_bus);
        RecyclerView results = search.findViewById(R.id.recycler_view_search);
        box.setText("路");
        AppRunner.idle(300);
        assertEquals(Arrays.asList("1", "2", "3"), Ui.texts(results, R.id.station_name));
        box.setText("5");
        AppRunner.idle(300);
        assertEquals(View.GONE, results.getVisibility());
        box.setText("2");
        AppRunner.idle(300);
        assertEquals(Arrays.asList("2"), Ui.texts(results, R.id.station_name));
        AppRunner.row(results, 0).performClick();
        // Clearing the box after the click hides the results again.
        box.setText("");
        assertEquals(View.GONE, results.getVisibility());

        Activity real = AppRunner.follow(search);
        AppRunner.idle(300);
        // The chosen line reaches the real-time screen as the "line_id" extra.
        assertEquals(2, real.getIntent().getIntExtra("line_id", 0));
        List<String> shown = AppRunner.texts(real.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2", "汽车站", "体育馆", "首班:06:30", "末班:21:00")));
        assertEquals(Arrays.asList("汽车站", "第一中学", "中心广场", "人民医院", "体育馆"), stops(real));
    }

    @Test
    public void j04HistoryKeepsOpenedLinesNewestFirstUntilCleared() {
        MainActivity main = AppRunner.startMain();
        Activity search = Ui.open(main, R.id.real_home_search);
        pick(search, "1");
        pick(search, "3");
        pick(search, "1");
        RecyclerView history = search.findViewById(R.id.recycler_view_history);
        assertEquals(Arrays.asList("1", "3"), Ui.texts(history, R.id.station_name));
        // Opening a line from history moves it to the front as well.
        AppRunner.row(history, 1).performClick();
        assertEquals(3, AppRunner.follow(search).getIntent().getIntExtra("line_id", 0));
        assertEquals(Arrays.asList("3", "1"), Ui.texts(history, R.id.station_name));

        // A new search screen shows the same order, so history is kept outside the screen.
        search = Ui.open(main, R.id.real_home_search);
        history = search.findViewById(R.id.recycler_view_history);
        assertEquals(Arrays.asList("3", "1"), Ui.texts(history, R.id.station_name));
        // Delete empties history, and a new search screen stays empty.
        search.findViewById(R.id.delete).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        search = Ui.open(main, R.id.real_home_search);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_view_history)).getAdapter().getItemCount());
    }

    @Test
    public void j05NextArrivalAtMyStopFollowsTheBusesShown() {
        Activity line2 = line(AppRunner.startMain(), "2");
        tapStop(line2, 2);
        AppRunner.row((RecyclerView) line2.findViewById(R.id.recycler_same_station), 0).performClick();
        Activity line1 = AppRunner.follow(line2);
        AppRunner.idle(300);

        assertEquals("中心广场", stops(line1).get(3));
        StationAdapter strip = (StationAdapter) ((RecyclerView) line1.findViewById(R.id.recycler_station)).getAdapter();
        assertEquals(3, strip.getSelectIndex());
        // 1路 runs two buses three stops apart on six stops: one is at most three stops before 中心广场.
        int buses = 0, nearest = -1;
        for (int i = 0; i < strip.getDatas().size(); i++) {
            if (strip.getDatas().get(i).hasVehicle) {
                buses++;
                if (i <= 3) nearest = i;
            }
        }
        assertEquals(2, buses);
        assertEquals(nearest == 3 ? "即将到站" : "最近一辆车:" + (3 - nearest) + "站后到达!", Ui.text(line1, R.id.station_count));
    }

    @Test
    public void j06ChangeShowsTheOtherDirectionAndBack() {
        Activity real = line(AppRunner.startMain(), "1");
        assertEquals("火车站", Ui.text(real, R.id.start_station_name));
        assertEquals("湖滨公园", Ui.text(real, R.id.end_station_name));
        // change reverses the line, swapping the ends and listing the stops in reverse;
        // change_bottom switches back.
        real.findViewById(R.id.change).performClick();
        AppRunner.idle(300);
        assertEquals("湖滨公园", Ui.text(real, R.id.start_station_name));
        assertEquals("火车站", Ui.text(real, R.id.end_station_name));
        assertEquals(Arrays.asList("湖滨公园", "长江路", "中心广场", "市政府", "人民路口", "火车站"), stops(real));
        real.findViewById(R.id.change_bottom).performClick();
        AppRunner.idle(300);
        assertEquals("火车站", Ui.text(real, R.id.start_station_name));
        // An HTTP error from the server on reload shows the error view.
        httpErrors();
        real.findViewById(R.id.refresh).performClick();
        AppRunner.until(() -> AppRunner.texts(real.getWindow().getDecorView()).contains("加载失败，点击重试"));
        assertTrue(AppRunner.texts(real.getWindow().getDecorView()).contains("加载失败，点击重试"));
    }

    @Test
    public void j07OtherLinesAtTheChosenStopOpenAtThatStop() {
        Activity real = line(AppRunner.startMain(), "1");
        RecyclerView others = real.findViewById(R.id.recycler_same_station);
        // Before a stop is chosen, no other lines are listed.
        assertEquals(0, others.getAdapter().getItemCount());
        tapStop(real, 3);
        assertEquals(Arrays.asList("2"), Ui.texts(others, R.id.line_name));
        assertEquals("下一站人民医院", Ui.text(AppRunner.row(others, 0), R.id.next_station_name));
        // Any arrival state is accepted because the buses move between loads.
        assertTrue(Ui.text(AppRunner.row(others, 0), R.id.site_count).matches("暂无车辆|即将到站|车辆到站:[1-4]"));
        tapStop(real, 4);
        assertEquals(Arrays.asList("3"), Ui.texts(others, R.id.line_name));
        assertEquals("下一站开发区", Ui.text(AppRunner.row(others, 0), R.id.next_station_name));

        // The other line opens with its id and the chosen stop as extras, and that stop is
        // selected at index 1.
        AppRunner.row(others, 0).performClick();
        Activity line3 = AppRunner.follow(real);
        assertEquals(3, line3.getIntent().getIntExtra("line_id", 0));
        assertEquals("长江路", line3.getIntent().getStringExtra("station_name"));
        AppRunner.idle(300);
        assertEquals(Arrays.asList("大学城", "长江路", "开发区"), stops(line3));
        assertEquals(1, ((StationAdapter) ((RecyclerView) line3.findViewById(R.id.recycler_station)).getAdapter()).getSelectIndex());
        // A stop tapped there stays chosen when the line reloads (the 10 s poll, or 刷新).
        tapStop(line3, 2);
        // The current data list is kept so a reload can be detected by reference.
        StationAdapter strip = (StationAdapter) ((RecyclerView) line3.findViewById(R.id.recycler_station)).getAdapter();
        List<RealSiteInfo> shown = strip.getDatas();
        line3.findViewById(R.id.refresh).performClick();
        // until waits for the adapter to receive a new list; the tapped stop must still be
        // selected after that reload.
        AppRunner.until(() -> strip.getDatas() != shown);
        assertEquals(2, strip.getSelectIndex());
    }

    @Test
    public void j08CollectNeedsLoginThenFlipsEachLine() {
        MainActivity main = AppRunner.startMain();
        Activity line1 = line(main, "1");
        CheckedTextView collect = line1.findViewById(R.id.collect);
        // Logged out, collecting starts LoginActivity.
        collect.performClick();
        AppRunner.idle(300);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(line1).getNextStartedActivity().getComponent().getClassName());

        AppRunner.loginDemo();
        // After login, the same button collects the line and shows a toast, the "已收藏" text and the
        // checked state.
        collect.performClick();
        AppRunner.idle(300);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(collect.isChecked());

        Activity line2 = line(main, "2");
        CheckedTextView collect2 = line2.findViewById(R.id.collect);
        assertEquals("已收藏", collect2.getText().toString());
        collect2.performClick();
        AppRunner.idle(300);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("未收藏", collect2.getText().toString());
        assertFalse(collect2.isChecked());
        assertEquals("已收藏", Ui.text(line(main, "1"), R.id.collect));
    }

    @Test
    public void j10AlightReminderChecksTheDropOffStopThenSubmits() {
        AppRunner.loginDemo();
        Activity real = line(AppRunner.startMain(), "1");
        // With stop 3 chosen as the boarding stop, the remind dialog shows the plate of one of the
        // line's two buses.
        tapStop(real, 3);
        real.findViewById(R.id.remind).performClick();
        AppRunner.idle(300);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getCustomView();
        assertTrue(Arrays.asList("皖A·B1101", "皖A·B1102").contains(Ui.text(view, R.id.device_name)));

        // Submitting with no drop-off stop shows a toast.
        view.findViewById(R.id.up_btn).performClick();
        assertEquals("请选择下车站点", ShadowToast.getTextOfLatestToast());
        RecyclerView stops = view.findViewById(R.id.recycler_view);
        // Row 1 comes before boarding stop 3 and is refused.
        AppRunner.row(stops, 1).performClick();
        assertEquals("下车站不可在上车站之前！", ShadowToast.getTextOfLatestToast());
        // Row 5 is after the boarding stop; submitting then succeeds and dismisses the dialog.
        AppRunner.row(stops, 5).performClick();
        view.findViewById(R.id.up_btn).performClick();
        AppRunner.idle(300);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
