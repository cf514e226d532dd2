/*
 * Drives the collection and reminder screens reached from the Mine tab with Robolectric, switching
 * the backend that ServerTest supplies between online, offline and HTTP-error modes, and asserts
 * the texts, list counts and toasts each screen shows. The tests share one MainActivity field.
 * openFromMine logs in and opens the tab only on its first call in a test, so every later call
 * starts another screen from that same main activity. Screens are always opened through tap, which
 * empties the queue of started intents, clicks, waits for a new one and follows it. settings
 * reduces the save screen's texts to its seven values.
 */
package com.meldanix.bus.remind;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.ui.MainActivity;
import com.meldanix.bus.ui.remind.RemindListActivity;
import com.meldanix.bus.ui.remind.RemindSaveActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.meldanix.bus.AppRunner.choose;
import static com.meldanix.bus.AppRunner.pickTime;
import static com.meldanix.bus.AppRunner.row;
import static com.meldanix.bus.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Collections and boarding reminders from the Mine tab (J46-J49), logged in as the demo user. */
public class RemindTest extends ServerTest {
    /**
     * Null at the start of each test, because JUnit creates a new instance for every test method;
     * the first openFromMine sets it and every later call in that test reuses it.
     */
    private MainActivity main;

    /** Logs in, starts the app, opens the Mine tab (once) and taps its row {@code id}. */
    private Activity openFromMine(int id) {
        // Login and the tab switch run once per test, so a second call (as in j47) opens a fresh
        // copy of the list from the same main while the first copy stays alive behind it.
        if (main == null) {
            AppRunner.loginDemo();
            main = AppRunner.startMain();
            AppRunner.tab(main, 3);
        }
        return tap(main, main.findViewById(id));
    }

    /** Clicks {@code view} on {@code screen} and returns the screen that it opens, or null. */
    private static Activity tap(final Activity screen, View view) {
        // Drops what was started before (MainActivity's permission requests).
        while (Shadows.shadowOf(screen).getNextStartedActivity() != null) {
        }
        // The queue was emptied first, so the intent awaited below can only come from this click.
        view.performClick();
        // peek leaves the intent in place for follow to take.
        until(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Activity next = AppRunner.follow(screen);
        // A short idle lets the new screen run its start-up work before the caller reads it.
        AppRunner.idle(300);
        return next;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static int itemCount(Activity screen) {
        // Counts adapter items rather than child views, so rows not yet laid out still count;
        // tests poll it with until to wait for loads.
        return list(screen).getAdapter().getItemCount();
    }

    private static List<String> shown(View view) {
        return AppRunner.texts(view);
    }

    private static List<String> shown(Activity screen) {
        return AppRunner.texts(screen.getWindow().getDecorView());
    }

    /** Taps the header's "保存" and waits for the toast. */
    private static String save(Activity save) {
        // Clearing first makes the wait end only on a toast raised by this save, not on one left
        // from an earlier step.
        ShadowToast.reset();
        save.findViewById(R.id.head_right_text).performClick();
        // Both refusals and successes are expected to toast; the refusal test reads each
        // validation message this way.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The values of the settings screen: the texts after the line name, without the row labels. */
    private static List<String> settings(Activity save) {
        List<String> texts = shown(save);
        // removeAll drops every copy of each label, so a value equal to a label would disappear as
        // well.
        texts.removeAll(Arrays.asList("上车站", "下一站", "提醒站距", "重复", "开始时间", "结束时间"));
        // Throws IndexOutOfBoundsException if fewer than seven texts remain; in j48 the seven are
        // 2, 中心广场, 第一中学, 提前3站, 周六,周日, 08:30 and 17:45, starting with the line number.
        return texts.subList(texts.size() - 7, texts.size());
    }

    /**
     * The list holds a schedule entry and a real-time line entry; each row opens its own screen,
     * and uncollecting the line there shrinks the list still open behind.
     */
    @Test
    public void j46CollectionsOpenTheRealTimeLineAndTheSchedule() {
        final Activity collections = openFromMine(R.id.mine_collect);
        until(() -> itemCount(collections) == 2);
        assertEquals(Arrays.asList("火车站—开发区通勤专线", "方向：巢湖火车站 - 开发区管委会", "时间：07:20 - 08:00"), shown(row(list(collections), 0)));
        assertEquals(Arrays.asList("2", "方向：汽车站 - 体育馆", "时间：06:30 - 21:00"), shown(row(list(collections), 1)));

        Activity schedule = tap(collections, row(list(collections), 0));
        // 0 is the fallback when the extra is absent, so this also proves the extra was set.
        assertEquals(1, schedule.getIntent().getIntExtra("schedule_id", 0));
        until(() -> shown(schedule).contains("火车站—开发区通勤专线"));
        assertTrue(shown(schedule).contains("火车站—开发区通勤专线"));

        // Also tapped from the collections screen, so that screen stays alive to show the reload.
        Activity real = tap(collections, row(list(collections), 1));
        assertEquals(2, real.getIntent().getIntExtra("line_id", 0));
        until(() -> shown(real).contains("首班:06:30"));
        assertTrue(shown(real).containsAll(Arrays.asList("2", "汽车站", "体育馆", "首班:06:30")));
        CheckedTextView collect = real.findViewById(R.id.collect);
        assertEquals("已收藏", collect.getText().toString());
        // Uncollecting it there (J08) reloads the list behind.
        collect.performClick();
        // The count falling from 2 to 1 on the screen behind shows it reloaded; the schedule entry
        // is left at row 0.
        until(() -> itemCount(collections) == 1);
        assertEquals("未收藏", collect.getText().toString());
        assertEquals(1, itemCount(collections));
        assertEquals("火车站—开发区通勤专线", shown(row(list(collections), 0)).get(0));
    }

    /**
     * After both lists load online, offline makes a pull-to-refresh fail; the spinner must stop
     * and the rows already shown must remain.
     */
    @Test
    public void pullToRefreshWithNoNetworkStopsSpinning() {
        final Activity collections = openFromMine(R.id.mine_collect);
        final Activity reminders = openFromMine(R.id.mine_remind);
        // Waiting for both counts first ensures the rows compared afterwards came from the online
        // load.
        until(() -> itemCount(collections) == 2 && itemCount(reminders) == 1);
        offline();
        assertFalse(AppRunner.pullDownStillSpins(collections.findViewById(R.id.refresh_layout)));
        assertFalse(AppRunner.pullDownStillSpins(reminders.findViewById(R.id.refresh_layout)));
        assertEquals(2, itemCount(collections));
        assertEquals(1, itemCount(reminders));
    }

    @Test
    public void j47RemindersListSwitchAndDeleteAfterConfirmation() {
        final Activity reminders = openFromMine(R.id.mine_remind);
        until(() -> itemCount(reminders) == 1);
        assertEquals(Arrays.asList("1", "市政府", "下一站:中心广场", "提醒·周一,周二,周三,周四,周五"), shown(row(list(reminders), 0)));
        SwitchButton onOff = row(list(reminders), 0).findViewById(R.id.switch_btn);
        assertTrue(onOff.isChecked());

        // The switch is flipped by a synthetic down and up at point (10,10), 50 ms apart, the path
        // a finger takes, instead of performClick.
        long now = SystemClock.uptimeMillis();
        onOff.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        onOff.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(onOff.isChecked());
        // Opened again, the list shows the state the server keeps.
        final Activity again = openFromMine(R.id.mine_remind);
        until(() -> itemCount(again) == 1);
        assertFalse(((SwitchButton) row(list(again), 0).findViewById(R.id.switch_btn)).isChecked());

        // Reset so the next wait ends on the deletion toast rather than the earlier success toast.
        ShadowToast.reset();
        // Long-clicked on the first list, still open behind the second one.
        row(list(reminders), 0).performLongClick();
        AppRunner.idle(100);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(confirm.getView()).containsAll(Arrays.asList("提醒删除", "确定要删除这个提醒么？")));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Read without waiting: once the toast appears the list is already empty and add_remind is
        // showing.
        assertEquals(0, itemCount(reminders));
        assertTrue(reminders.findViewById(R.id.add_remind).isShown());
    }

    @Test
    public void j48CreateAReminderLineDirectionStopSettings() {
        final Activity reminders = openFromMine(R.id.mine_remind);
        until(() -> itemCount(reminders) == 1);
        // head_right_text on the reminder list opens the line-number input screen.
        Activity input = tap(reminders, reminders.findViewById(R.id.head_right_text));
        // With no line number, search opens nothing and only toasts.
        assertNull(tap(input, input.findViewById(R.id.search_btn)));
        assertEquals("请输入要提醒的公交车线路", ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.line_number)).setText("2路");
        // An HTTP error from the server shows the error view, not a progress view that never ends.
        httpErrors();
        // Under httpErrors the stations screen still opens, but it must end on the retry text and
        // not the loading text.
        final Activity failed = tap(input, input.findViewById(R.id.search_btn));
        until(() -> shown(failed).contains("加载失败，点击重试"));
        assertFalse(shown(failed).contains("加载中..."));
        online();
        // Back online, a second search from the same input opens a new stations screen with the
        // line's five stops.
        final Activity stations = tap(input, input.findViewById(R.id.search_btn));
        until(() -> itemCount(stations) == 5);
        assertTrue(shown(stations).containsAll(Arrays.asList("2", "汽车站 → 体育馆")));
        stations.findViewById(R.id.remind_change).performClick();
        until(() -> shown(stations).contains("体育馆 → 汽车站"));
        // After remind_change the stops list in the reverse order.
        assertEquals(Arrays.asList("体育馆", "人民医院", "中心广场", "第一中学", "汽车站"), shown(list(stations)));

        // Row 2 of the reversed list is 中心广场, so its following stop 第一中学 becomes the next stop.
        Activity save = tap(stations, row(list(stations), 2));
        save.findViewById(R.id.station_count_layout).performClick();
        // Index 2 shows as 提前3站, one more than the index.
        choose(2);
        save.findViewById(R.id.cycle_layout).performClick();
        // Indexes 5 and 6 show as 周六,周日.
        choose(5, 6);
        pickTime(save, R.id.begin_time_layout, 8, 30);
        pickTime(save, R.id.end_time_layout, 17, 45);
        assertEquals(Arrays.asList("2", "中心广场", "第一中学", "提前3站", "周六,周日", "08:30", "17:45"), settings(save));
        assertEquals("提交成功", save(save));
        // The list behind reloads on "remind_list_refresh"; the save also opens the list again.
        until(() -> itemCount(reminders) == 2);
        assertEquals(2, itemCount(reminders));
        final Activity listed = AppRunner.follow(save);
        assertEquals(RemindListActivity.class, listed.getClass());
        until(() -> itemCount(listed) == 2);
        assertEquals(Arrays.asList("2", "中心广场", "下一站:第一中学", "提醒·周六,周日"), shown(row(list(listed), 1)));
    }

    /**
     * Each save is refused with its own toast, in the order repeat days, start time, end time, end
     * before start; each toast names only the first rule still broken.
     */
    @Test
    public void saveRefusesNoWeekdayNoStartNoEndAndEndBeforeStart() {
        Activity reminders = openFromMine(R.id.mine_remind);
        Activity input = tap(reminders, reminders.findViewById(R.id.head_right_text));
        ((EditText) input.findViewById(R.id.line_number)).setText("1");
        final Activity stations = tap(input, input.findViewById(R.id.search_btn));
        until(() -> itemCount(stations) == 6);
        Activity save = tap(stations, row(list(stations), 0));

        assertEquals("请选择提醒周期", save(save));
        save.findViewById(R.id.cycle_layout).performClick();
        choose(0);
        assertEquals("请选择出发时间", save(save));
        pickTime(save, R.id.begin_time_layout, 18, 0);
        assertEquals("请选择返程时间", save(save));
        pickTime(save, R.id.end_time_layout, 8, 0);
        // A start of 18:00 with an end of 08:00 is refused and no screen opens.
        assertEquals("结束时间不可在开始时间之前", save(save));
        assertNull(AppRunner.follow(save));
        // With no network the submitting dialog goes, and the screen stays for another try.
        pickTime(save, R.id.end_time_layout, 20, 0);
        offline();
        // save still waits for a toast, so the offline failure must show one as well.
        save(save);
        // The submitting dialog must be dismissed, and no list opens, leaving the form in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppRunner.follow(save));
    }

    @Test
    public void j49EditShowsTheSavedSettingsAndSavesChanges() {
        final Activity reminders = openFromMine(R.id.mine_remind);
        until(() -> itemCount(reminders) == 1);
        // Tapping a row, not the header, opens RemindSaveActivity filled with that reminder's
        // values.
        Activity edit = tap(reminders, row(list(reminders), 0));
        assertEquals(RemindSaveActivity.class, edit.getClass());
        assertEquals(Arrays.asList("1", "市政府", "中心广场", "提前2站", "周一,周二,周三,周四,周五", "07:00", "09:00"), settings(edit));

        edit.findViewById(R.id.cycle_layout).performClick();
        // choose(5) adds 周六 to the five days already selected, so a choice toggles one day on top
        // of the existing set rather than replacing it.
        choose(5);
        // Only the end time changes, from 09:00 to 10:15; the start stays 07:00.
        pickTime(edit, R.id.end_time_layout, 10, 15);
        assertEquals("提交成功", save(edit));
        final Activity listed = AppRunner.follow(edit);
        until(() -> itemCount(listed) == 1);
        assertEquals("提醒·周一,周二,周三,周四,周五,周六", shown(row(list(listed), 0)).get(3));
        // Reopening the saved row from the new list shows both edits were stored.
        assertEquals(Arrays.asList("1", "市政府", "中心广场", "提前2站", "周一,周二,周三,周四,周五,周六", "07:00", "10:15"),
                settings(tap(listed, row(list(listed), 0))));
    }
}
