/*
 * Installs a Robolectric shadow of the Alipay PayTask for every test in the class, so each payment
 * reports success and the app's paid branches run. Each test starts a purchase or a payment from a
 * screen built by CustomBusTest or MineOrdersTest helpers, then checks the success toast and which
 * screens close or reload.
 */
package com.meldanix.bus.custom;

import android.app.Activity;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import static com.meldanix.bus.AppRunner.choose;
import static com.meldanix.bus.AppRunner.row;
import static com.meldanix.bus.AppRunner.until;
import static com.meldanix.bus.custom.CustomBusTest.activeLine;
import static com.meldanix.bus.custom.CustomBusTest.click;
import static com.meldanix.bus.custom.CustomBusTest.custom;
import static com.meldanix.bus.custom.CustomBusTest.pageList;
import static com.meldanix.bus.custom.CustomBusTest.schedule;
import static com.meldanix.bus.custom.CustomBusTest.tap;
import static com.meldanix.bus.custom.CustomBusTest.toast;
import static com.meldanix.bus.custom.MineOrdersTest.count;
import static com.meldanix.bus.custom.MineOrdersTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paid branches (status 9000), which only a test can reach: the payment SDK here answers paid. */
@Config(shadows = PaidTest.PaidPayTask.class)
public class PaidTest extends ServerTest {

    /**
     * Replaces only payV2, building its answer here instead of calling the payment SDK.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            Map<String, String> result = new HashMap<>();
            // 9000 is the status the class comment calls paid; the order info is echoed back
            // unchanged as the result.
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            return result;
        }
    }

    @Test
    public void paidScheduleTicketClosesTheOrderAndTheSchedule() {
        AppRunner.loginDemo();
        Activity detail = schedule(custom(), 2, 0);
        tap(detail.findViewById(R.id.buy));
        // Picks the first option of the dialog that the buy button opens.
        choose(0);
        Activity order = AppRunner.follow(detail);
        assertEquals("支付成功", toast(order, R.id.submit_order));
        // A paid schedule order closes both the order screen and the schedule detail it was
        // started from.
        assertTrue(order.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void paidActivityLineTicketClosesTheOrder() {
        Activity order = click(activeLine(), R.id.buy);
        ((EditText) order.findViewById(R.id.person_count)).setText("2");
        assertEquals("支付成功", toast(order, R.id.submit_order));
        assertTrue(order.isFinishing());
    }

    @Test
    public void paidOrderReloadsTheList() {
        Activity orders = orders();
        // cancelled on the All tab: the unpaid tab still lists it until it reloads
        assertEquals("订单取消成功", toast(row(pageList(orders, 0), 1).findViewById(R.id.order_cancel)));
        assertEquals(2, count(orders, 1));
        // Paying from the unpaid tab reloads it; the count drops from 2 to 1 only after that
        // reload, which the wait covers.
        assertEquals("支付成功", toast(row(pageList(orders, 1), 0).findViewById(R.id.order_pay)));
        until(() -> count(orders, 1) == 1);
        assertEquals(1, count(orders, 1));
    }
}
