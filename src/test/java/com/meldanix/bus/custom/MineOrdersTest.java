/*
 * Drives the Mine tab's ticket and order screens against the test server and checks what they show
 * after each load, page, cancel, pay or error. Static helpers log in as the demo user, open a Mine
 * item from the main screen and wait until its first data is on screen, so each test starts from a
 * loaded screen; PaidTest reuses orders and count. Ticket screens are checked by decoding the QR
 * image back to its JSON payload. The order tests act through the rows of each tab's list and read
 * the outcome from toasts and item counts.
 */
package com.meldanix.bus.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.api.Api;
import com.meldanix.bus.manager.UserManager;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.meldanix.bus.AppRunner.row;
import static com.meldanix.bus.AppRunner.until;
import static com.meldanix.bus.custom.CustomBusTest.all;
import static com.meldanix.bus.custom.CustomBusTest.click;
import static com.meldanix.bus.custom.CustomBusTest.pageList;
import static com.meldanix.bus.custom.CustomBusTest.tap;
import static com.meldanix.bus.custom.CustomBusTest.texts;
import static com.meldanix.bus.custom.CustomBusTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineOrdersTest extends ServerTest {

    /** Logged in as the demo user: the screen item id of the Mine tab opens. */
    static Activity mine(int id) {
        AppRunner.loginDemo();
        return fromMine(id);
    }

    /** Starts the app and opens the screen item id of the Mine tab, as the stored user. */
    static Activity fromMine(int id) {
        MainActivity main = AppRunner.startMain();
        // Index 3 is the tab that holds the Mine items; click returns the activity the tapped item
        // started.
        AppRunner.tab(main, 3);
        return click(main, id);
    }

    static Activity ticket() {
        Activity code = mine(R.id.mine_ticket);
        // Waiting for a non-empty schedule name keeps callers from checking the screen before the
        // ticket's data has been put into it.
        until(() -> ((TextView) code.findViewById(R.id.schedule_name)).length() > 0);
        return code;
    }

    /** The text of the QR code on screen. */
    static String qr(Activity a) throws Exception {
        // The cast assumes the image view holds a BitmapDrawable; any other drawable fails the
        // test with a ClassCastException.
        Bitmap code = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.code_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the ARGB pixels row by row into the flat array, with the bitmap width as stride,
        // so a 200 x 200 code fills 40,000 ints.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // The hybrid binarizer turns luminance into black and white before the reader looks for a
        // code; if none is found, decode throws and the calling test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The user's pull up at the end of a list, which asks for the next page. */
    static void pullUp(View layout) {
        // Starts the drag 10 pixels above the layout's bottom edge.
        AppRunner.drag(layout, layout.getHeight() - 10, -1);
    }

    @Test
    public void j40LatestTicketAsQrCode() throws Exception {
        Activity code = ticket();
        assertTrue(texts(code).containsAll(Arrays.asList("我的电子票", "2024-05-20 18:20:45", "巢湖火车站------湖滨公园", "时间：2024-05",
                "车次：火车站—湖滨公园景点专线", "发车时间：09:00", "车牌号：皖A·C2004", "类型：本月月票")));
        // The code carries a JSON payload naming the driver scan action and the ticket id, not the
        // text shown on screen.
        assertEquals("{\"type\":\"driver_scan\",\"id\":\"T202405200003\"}", qr(code));
    }

    @Test
    public void j41TicketHistoryLoadsTheNextPageAndOpensOneTicket() throws Exception {
        Activity history = click(ticket(), R.id.history);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() > 0);
        // The first page holds 10 tickets; the single extra row after the pull up means the next
        // page has one ticket.
        assertEquals(10, list.getAdapter().getItemCount());
        row(list, 9);
        pullUp(history.findViewById(R.id.refresh_layout));
        until(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(all(row(list, 10)).containsAll(Arrays.asList("巢湖火车站------开发区管委会", "时间：2024-04-08", "类型：日票")));

        tap(row(list, 10));
        // follow returns the activity the history screen started when the row was tapped.
        Activity one = AppRunner.follow(history);
        assertTrue(texts(one).contains("2024-04-08 07:00:10"));
        // A ticket opened from history hides the history button that the latest-ticket screen
        // offers.
        assertEquals(View.GONE, one.findViewById(R.id.history).getVisibility());
        assertEquals("{\"type\":\"driver_scan\",\"id\":\"T202404080006\"}", qr(one));
    }

    @Test
    public void ticketHistoryWithALapsedLoginOpensLogin() {
        Activity code = ticket();
        // Replacing the stored token makes the history request go out with a token the server
        // refuses, which sends the app to login.
        UserManager.getInstance().getUser().token = "lapsed";
        Activity history = click(code, R.id.history);
        // One-element array: the lambda cannot assign a local, so it stores the followed activity
        // here while polling until one appears.
        Activity[] next = new Activity[1];
        until(() -> (next[0] = AppRunner.follow(history)) != null);
        assertEquals(LoginActivity.class, next[0].getClass());
    }

    /** My orders, each of the four tabs loaded. */
    static Activity orders() {
        Activity orders = mine(R.id.mine_order);
        // Waits until both the All tab (0) and the cancelled tab (3) have rows; tabs 1 and 2 are
        // not waited on.
        until(() -> pageList(orders, 3).getAdapter().getItemCount() > 0 && pageList(orders, 0).getAdapter().getItemCount() > 0);
        return orders;
    }

    static int count(Activity orders, int tab) {
        return pageList(orders, tab).getAdapter().getItemCount();
    }

    @Test
    public void j42OrdersByStatusInFourTabs() throws Exception {
        Activity orders = orders();
        TabLayout tabs = orders.findViewById(R.id.tablayout);
        assertTrue(texts(orders).containsAll(Arrays.asList("我的订单", "全部", "待付款", "已完成", "已取消")));
        // Expected rows per tab, in tab order: All 8, unpaid 2, completed 8, cancelled 1.
        assertEquals(Arrays.asList(8, 2, 8, 1), Arrays.asList(count(orders, 0), count(orders, 1), count(orders, 2), count(orders, 3)));
        List<String> unpaid = all(row(pageList(orders, 0), 0));
        assertEquals(Arrays.asList("订单编号:202406020005", "待付款", "班线名称：湖滨公园赏花专线", "有效时间：2025-04-05", "总计：￥30.0",
                "取消订单", "去支付"), unpaid);
        tabs.getTabAt(3).select();
        // Idles 200 ms after selecting the tab before its first row is read.
        AppRunner.idle(200);
        assertEquals(Arrays.asList("订单编号:202405100002", "已取消", "班线名称：火车站—开发区通勤专线", "有效时间：07:20", "总计：￥6.0"),
                all(row(pageList(orders, 3), 0)));

        // Swaps the stored user for a second account, logged in straight through the API, whose
        // order list comes back empty.
        UserManager.getInstance().clear();
        UserManager.getInstance().saveUser(Api.getInstance().service.login("13900000000", "123456").execute().body().responseData);
        // fromMine, not mine, keeps this user instead of logging the demo user back in.
        Activity none = fromMine(R.id.mine_order);
        until(() -> texts(none).contains("未查询到数据"));
        assertTrue(texts(none).contains("未查询到数据"));
    }

    @Test
    public void j43OrderDetail() {
        Activity orders = orders();
        tap(row(pageList(orders, 0), 1).findViewById(R.id.layout));
        Activity detail = AppRunner.follow(orders);
        // Waiting for a non-empty purchase time keeps the text checks from running on a detail
        // that has not loaded.
        until(() -> ((TextView) detail.findViewById(R.id.buy_time)).length() > 0);
        assertTrue(texts(detail).containsAll(Arrays.asList("订单详情", "订单编号：202406010004", "待付款", "班线名称：长途汽车站—开发区管委会",
                "有效日期：08:00", "上车车站：长途汽车站", "下车车站：开发区管委会", "总计：￥4.0", "是否需要发票：否", "支付方式：支付宝",
                "支付状态：待支付", "下单时间：2024-06-01 07:40:03")));
    }

    @Test
    public void j44PayAnUnpaidOrderAndOneNoLongerUnpaid() {
        Activity orders = orders();
        // Here the payment SDK is not shadowed, so the flow ends with the cancelled toast and the
        // unpaid tab keeps both orders.
        assertEquals("支付已取消", toast(row(pageList(orders, 1), 0).findViewById(R.id.order_pay)));
        assertEquals(2, count(orders, 1));
        assertEquals("待付款", ((TextView) row(pageList(orders, 1), 0).findViewById(R.id.order_status)).getText());
        // cancelled on the All tab, the order is still offered for payment on the unpaid tab
        assertEquals("订单取消成功", toast(row(pageList(orders, 0), 0).findViewById(R.id.order_cancel)));
        // The unpaid tab's row 0 is the order just cancelled on All, so the server refuses to pay
        // it.
        assertEquals("该订单不是待付款状态", toast(row(pageList(orders, 1), 0).findViewById(R.id.order_pay)));
    }

    @Test
    public void j45CancelAnUnpaidOrderOnce() {
        Activity orders = orders();
        assertEquals("订单取消成功", toast(row(pageList(orders, 1), 0).findViewById(R.id.order_cancel)));
        // Polling for one row waits out the unpaid tab's reload after the cancel.
        until(() -> count(orders, 1) == 1);
        assertEquals("订单编号:202406010004", ((TextView) row(pageList(orders, 1), 0).findViewById(R.id.order_number)).getText());
        // Row 0 of All is the order cancelled a moment ago, so a second cancel is refused.
        assertEquals("只能取消待付款的订单", toast(row(pageList(orders, 0), 0).findViewById(R.id.order_cancel)));
        // Cancelling the last unpaid one leaves the tab empty.
        assertEquals("订单取消成功", toast(row(pageList(orders, 1), 0).findViewById(R.id.order_cancel)));
        until(() -> count(orders, 1) == 0);
        assertEquals(0, count(orders, 1));
    }

    /** An HTTP error from the server on the order list, an order's detail and the latest ticket shows their error views. */
    @Test
    public void httpErrorsShowTheErrorViews() {
        AppRunner.loginDemo();
        MainActivity main = AppRunner.startMain();
        AppRunner.tab(main, 3);
        Activity orders = click(main, R.id.mine_order);
        until(() -> count(orders, 0) > 0);
        // From here the server answers with HTTP errors; the order list loaded before this, so its
        // rows are still there to tap.
        httpErrors();
        tap(row(pageList(orders, 0), 1).findViewById(R.id.layout));
        Activity detail = AppRunner.follow(orders);
        Activity code = click(main, R.id.mine_ticket);
        Activity failed = click(main, R.id.mine_order);
        // One wait covers all three screens, whichever of them shows its error last.
        until(() -> texts(detail).contains("请求失败!") && texts(code).contains("加载失败，点击重试") && texts(failed).contains("请求失败!"));
        assertTrue(texts(detail).contains("请求失败!"));
        assertTrue(texts(code).contains("加载失败，点击重试"));
        assertTrue(texts(failed).contains("请求失败!"));
    }
}
