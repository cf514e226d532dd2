/*
 * Exercises the custom-bus tab against ServerTest's server: the schedule lists per category and
 * their reload after a city change, a schedule's detail, buying and signing up, the activity lines
 * with their customer-service call, and the travel-demand and charter forms with each field check.
 * The helpers chain the steps. tap clicks and idles, click also follows the screen it started, and
 * toast clears ShadowToast and waits for the next toast. Results of the city, address and
 * permission screens are handed back with receiveResult. Expected texts, counts and prices are
 * those the server answers with.
 */
package com.meldanix.bus.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.model.OrderListInfo;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.ui.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.BackendServer;

import static com.meldanix.bus.AppRunner.choose;
import static com.meldanix.bus.AppRunner.pickTime;
import static com.meldanix.bus.AppRunner.row;
import static com.meldanix.bus.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomBusTest extends ServerTest {

    /** MainActivity on the custom-bus tab (page 2). */
    static MainActivity custom() {
        MainActivity main = AppRunner.startMain();
        // Index 2 is the third bottom tab; the extra idle gives its pages time to ask the server
        // for their lists.
        AppRunner.tab(main, 2);
        AppRunner.idle(300);
        return main;
    }

    /** The list on page i of the tabbed pager on a (the custom-bus schedules, the order tabs). */
    static RecyclerView pageList(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // If getItem built a new fragment that was never attached, getView would be null here, so
        // this relies on the adapter returning the page already shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Clicks and lets the looper run: ButterKnife ignores a click until the main looper has run the
     * one before it.
     */
    static void tap(View view) {
        view.performClick();
        AppRunner.idle(200);
    }

    static Activity click(Activity a, int id) {
        // The pause inside tap has to come before follow, because some screens start their next
        // activity only after the looper has run.
        tap(a.findViewById(id));
        return AppRunner.follow(a);
    }

    static List<String> texts(Activity a) {
        return all(a.getWindow().getDecorView());
    }

    /** Clicks view id on a and returns the toast that follows. */
    static String toast(Activity a, int id) {
        return toast(a.findViewById(id));
    }

    static String toast(View view) {
        // Clearing first makes the wait below stop on this click's toast, not on one left over
        // from an earlier step.
        ShadowToast.reset();
        tap(view);
        // until gives up after about 12 s; a toast that never comes then returns null and fails
        // the caller's assertEquals.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Texts of the text views shown under view, on screen or scrolled off. */
    static List<String> all(View view) {
        List<String> out = new ArrayList<>();
        // Unlike AppRunner.texts, this keeps views scrolled or clipped off screen and keeps empty
        // texts as "", so callers can check rows that lie outside the visible area.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString().trim());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** A schedule's detail, opened from row r of tab t. */
    static Activity schedule(MainActivity main, int t, int r) {
        tap(row(pageList(main, t), r));
        Activity detail = AppRunner.follow(main);
        // The detail fills its list from the server, so the wait for a first row makes sure the
        // texts read by the caller are already loaded.
        until(() -> ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        return detail;
    }

    @Test
    public void j21SchedulesInThreeCategoriesReloadWhenTheCityChanges() {
        // The tabs boot with no server. The new server gets a new free port, and online must
        // follow so that the app's URL points at that port.
        server.stop(); // no server at start: the tabs stay empty until something reloads them
        MainActivity main = custom();
        assertEquals(0, pageList(main, 0).getAdapter().getItemCount());
        server = BackendServer.start(0);
        online();

        Activity city = click(main, R.id.real_home_city);
        ListView cities = city.findViewById(R.id.lvCity);
        until(() -> cities.getCount() > 0);
        for (int i = 0; i < cities.getCount(); i++) {
            // There is no break, so every row with that area name is clicked, not just the first.
            if ("合肥市".equals(((RegionInfo) cities.getItemAtPosition(i)).areaName)) cities.performItemClick(null, i, i);
        }
        // The city screen's result is handed back to MainActivity, which is what makes the three
        // category lists reload.
        shadowOf(main).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // Waiting on page 2, the last category, is taken as the sign that the reload has reached
        // the lists.
        until(() -> pageList(main, 2).getAdapter().getItemCount() > 0);

        // The server answers with two schedules in the first category and one in each of the other
        // two.
        assertEquals(2, pageList(main, 0).getAdapter().getItemCount());
        assertEquals(1, pageList(main, 1).getAdapter().getItemCount());
        assertEquals(1, pageList(main, 2).getAdapter().getItemCount());
        assertTrue(all(row(pageList(main, 0), 0)).containsAll(Arrays.asList("火车站—开发区通勤专线", "￥6.0",
                "07:20", "巢湖火车站", "08:00", "开发区管委会", "巢湖火车站-万家广场-中心广场-开发区管委会")));
        assertTrue(all(row(pageList(main, 1), 0)).contains("长途汽车站—开发区管委会"));
        assertTrue(all(row(pageList(main, 2), 0)).contains("火车站—湖滨公园景点专线"));

        // An HTTP error from the server on a pull down shows the error view.
        httpErrors();
        // The refresh layout is the list's parent, and the error view is shown in the parent of
        // that layout.
        View refresh = (View) pageList(main, 0).getParent();
        // false means the refresh stopped within about 3 s once the HTTP error came back.
        assertFalse(AppRunner.pullDownStillSpins(refresh));
        assertTrue(all((View) refresh.getParent()).contains("请求失败!"));
    }

    @Test
    public void j22ScheduleDetail() {
        Activity detail = schedule(custom(), 0, 0);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("火车站—开发区通勤专线", "有票", "日票¥6.0 月票¥160.0",
                "周一至周五", "巢湖火车站", "07:20", "万家广场", "07:32", "立即购买")));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void j24BuyAMonthTicketLeavesAnUnpaidOrder() throws Exception {
        AppRunner.loginDemo();
        Activity detail = schedule(custom(), 0, 0);
        tap(detail.findViewById(R.id.buy));
        // Item 1 of the purchase dialog is the second price in the detail, so the order screen
        // shows 160.0.
        choose(1);
        Activity order = AppRunner.follow(detail);
        assertTrue(texts(order).containsAll(Arrays.asList("火车站—开发区通勤专线", "¥160.0", "巢湖火车站", "开发区管委会")));
        // Submitting leaves the order screen open and the submit dialog closed; the order itself
        // is read back from the server below.
        assertEquals("支付已取消", toast(order, R.id.submit_order));
        assertFalse(order.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first entry of the list that the server returns for these arguments must be the new
        // order, still unpaid, at 160.0.
        OrderListInfo made = Api.getInstance().service.getOrderList(1, 1, 8).execute().body().responseData.get(0);
        assertEquals(Arrays.asList("待付款", "火车站—开发区通勤专线", 160.0), Arrays.asList(made.status, made.scheduleName, made.totalPrice));
    }

    @Test
    public void j25SignUpForARecruitingScheduleOnce() {
        AppRunner.loginDemo();
        Activity detail = schedule(custom(), 0, 1);
        assertTrue(texts(detail).containsAll(Arrays.asList("无票", "我要报名")));
        assertEquals("报名成功", toast(detail, R.id.buy));
        // A second tap on the same schedule gets a different toast, because the server keeps the
        // first sign-up.
        assertEquals("您已报名该班线", toast(detail, R.id.buy));
    }

    /** Logged in: the custom-bus tab, activity lines, and the detail of the first. */
    static Activity activeLine() {
        AppRunner.loginDemo();
        Activity list = click(custom(), R.id.active);
        RecyclerView lines = list.findViewById(R.id.recycler_view);
        until(() -> lines.getAdapter().getItemCount() > 0);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertTrue(all(row(lines, 0)).containsAll(Arrays.asList("湖滨公园赏花专线", "2025-04-05", "春季赏花活动专线，从巢湖火车站直达湖滨公园。")));
        tap(row(lines, 0));
        Activity detail = AppRunner.follow(list);
        // The detail is filled from the server; a non-empty arrange field shows that the answer
        // has arrived.
        until(() -> ((TextView) detail.findViewById(R.id.arrange)).length() > 0);
        return detail;
    }

    @Test
    public void j26ActivityLinesAndOneLinesDetail() {
        List<String> shown = texts(activeLine());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("专线详情", "春季赏花活动专线，从巢湖火车站直达湖滨公园。")));
        assertTrue(shown.toString(), shown.contains("08:30 巢湖火车站集合\n09:10 抵达湖滨公园\n15:00 原站返程"));
    }

    @Test
    public void j27CustomerServiceOpensTheDialerOnceCallPhoneIsGranted() {
        Activity detail = activeLine();
        String[] call = {Manifest.permission.CALL_PHONE};
        List<String> dialed = new ArrayList<>();
        // First denied, then granted. Each round taps the customer-service row again, which must
        // ask for CALL_PHONE each time.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            tap(detail.findViewById(R.id.customer_layout));
            assertEquals(Arrays.asList(call), Arrays.asList(shadowOf(detail).getLastRequestedPermission().requestedPermissions));
            // The grant is set on the application before the result is delivered, so that the
            // screen's own permission check then sees it.
            if (grant == PackageManager.PERMISSION_GRANTED) shadowOf(detail.getApplication()).grantPermissions(call);
            // the system's permission screen answers
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", call)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
            Intent next = shadowOf(detail).getNextStartedActivity();
            // Only a dial intent records its number, so the denied round adds null.
            dialed.add(Intent.ACTION_DIAL.equals(next.getAction()) ? next.getDataString() : null);
        }
        assertEquals(Arrays.asList(null, "tel:13000000000"), dialed);
    }

    @Test
    public void j28BuyAnActivityLineTicketChecksThePassengerCount() throws Exception {
        Activity detail = activeLine();
        Activity order = click(detail, R.id.buy);
        assertTrue(texts(order).containsAll(Arrays.asList("湖滨公园赏花专线", "￥15.0", "2025-04-05", "巢湖火车站", "湖滨公园", "1")));
        EditText count = order.findViewById(R.id.person_count);
        // Each case is {input, expected toast}. 3000000000 is above int's maximum of 2147483647,
        // and the final "3" passes every check and makes an order of 3 × 15.0 = 45.0.
        String[][] cases = {{"", "请输入乘车人数！"}, {"3000000000", "请输入正确的数字！"}, {"0", "乘车人数至少为1人"}, {"3", "支付已取消"}};
        for (String[] c : cases) {
            count.setText(c[0]);
            assertEquals(c[0], c[1], toast(order, R.id.submit_order));
        }
        assertFalse(order.isFinishing());
        OrderListInfo made = Api.getInstance().service.getOrderList(1, 1, 8).execute().body().responseData.get(0);
        assertEquals(Arrays.asList("待付款", "湖滨公园赏花专线", 45.0), Arrays.asList(made.status, made.scheduleName, made.totalPrice));

        // The order is made, then the payment's own call gets an HTTP error: the submitting dialog goes.
        count.setText("2");
        ShadowToast.reset();
        order.findViewById(R.id.submit_order).performClick();
        // The URL is switched right after the click: the order's call has already left for the
        // working address, so only the payment's later call gets the 404.
        httpErrors(); // the order's call is on its way already
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器请求失败,请重试!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online();
        // 2 × 15.0 = 30.0 confirms that the order was stored before the payment call failed.
        assertEquals(30.0, Api.getInstance().service.getOrderList(1, 1, 8).execute().body().responseData.get(0).totalPrice, 0);
    }

    /** Picks the first place the search offers for keyword into the field id of form. */
    static void pick(Activity form, int id, String keyword) {
        // The address field opens a search screen. Typing the keyword fills its tips list from the
        // server, and the first tip's result is handed back to the form.
        Activity search = click(form, id);
        ((EditText) search.findViewById(R.id.search_address)).setText(keyword);
        RecyclerView tips = search.findViewById(R.id.recycler_view);
        until(() -> tips.getAdapter().getItemCount() > 0);
        tap(row(tips, 0));
        shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Opens the date picker of field id and sets the day through the listener the screen passed. */
    static void pickDate(Activity form, int id, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        // A negative offset gives a day in the past, which the charter test uses to hit the check
        // against earlier dates.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        tap(form.findViewById(id));
        // The date picker is found under the same fragment tag that pickTime uses for the time
        // picker.
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("datepickerdialog");
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
    }

    @Test
    public void j29TravelDemandChecksEachField() {
        AppRunner.loginDemo();
        Activity tip = click(custom(), R.id.tip);
        // Each submit stops at the first field still empty, so the toasts follow the order in
        // which the fields are filled.
        assertEquals("请选择起点", toast(tip, R.id.head_right_text));
        pick(tip, R.id.start_address, "火车站");
        assertEquals("请选择终点", toast(tip, R.id.head_right_text));
        pick(tip, R.id.end_address, "湖滨公园");
        assertEquals("请选择出发时间", toast(tip, R.id.head_right_text));
        tap(tip.findViewById(R.id.line_type));
        // Item 2 of the line-type dialog is the choice after which the form also asks for a return
        // time.
        choose(2);
        pickTime(tip, R.id.start_time, 18, 0);
        assertEquals("请选择返程时间", toast(tip, R.id.head_right_text));
        pickTime(tip, R.id.back_time, 8, 0);
        // A return at 08:00 before an 18:00 departure is rejected; 19:30 then passes.
        assertEquals("返程时间不可在出发时间之前", toast(tip, R.id.head_right_text));
        pickTime(tip, R.id.back_time, 19, 30);
        assertTrue(texts(tip).containsAll(Arrays.asList("巢湖火车站", "湖滨公园", "往返", "18:00", "19:30")));
        assertEquals("提交成功，感谢您的出行需求", toast(tip, R.id.head_right_text));
        // A successful submit finishes the form.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void j30CharterChecksEachField() {
        AppRunner.loginDemo();
        Activity charter = click(custom(), R.id.charter);
        assertEquals("请选择去程时间！", toast(charter, R.id.head_right_text));
        // An offset of -1 is yesterday and is rejected; +1 then passes. A return on day 0 falls
        // before that departure and is rejected, while day 2 is accepted.
        pickDate(charter, R.id.leave_time, -1);
        assertEquals("去程日期不能早于今天", toast(charter, R.id.head_right_text));
        pickDate(charter, R.id.leave_time, 1);
        assertEquals("请选择回程时间！", toast(charter, R.id.head_right_text));
        pickDate(charter, R.id.back_time, 0);
        assertEquals("回程日期不能早于出发日期", toast(charter, R.id.head_right_text));
        pickDate(charter, R.id.back_time, 2);
        assertEquals("请输入起始地", toast(charter, R.id.head_right_text));
        pick(charter, R.id.start_address, "火车站");
        assertEquals("请输入目的地", toast(charter, R.id.head_right_text));
        pick(charter, R.id.bourn_address, "湖滨公园");
        // Each case is {count, phone, expected toast}: an empty count, a non-number, zero, a
        // missing phone, a five-digit phone, and finally values that pass.
        String[][] cases = {{"", "", "请输入人数"}, {"x", "", "请输入正确的人数!"}, {"0", "", "请输入大于0的人数!"},
                {"12", "", "请输入手机号"}, {"12", "12345", "请输入正确的手机号"}, {"12", "13800000000", "提交成功，客服将尽快与您联系"}};
        for (String[] c : cases) {
            ((EditText) charter.findViewById(R.id.person_count)).setText(c[0]);
            ((EditText) charter.findViewById(R.id.phone)).setText(c[1]);
            assertEquals(c[2], toast(charter, R.id.head_right_text));
        }
        assertTrue(charter.isFinishing());
    }
}
