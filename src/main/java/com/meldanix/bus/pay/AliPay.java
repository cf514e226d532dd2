package com.meldanix.bus.pay;

import com.alipay.sdk.app.PayTask;
import com.meldanix.bus.base.BaseActivity;

import java.util.Map;

/**
 * Alipay payment. The SDK call blocks, so it runs on its own thread; the answer comes back on the
 * main thread, after the screen's progress dialog is closed.
 */
public class AliPay {

    public static class Builder {
        private final BaseActivity activity;
        private PayCallBackListener payCallBackListener;

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        public Builder setPayCallBackListener(PayCallBackListener payCallBackListener) {
            this.payCallBackListener = payCallBackListener;
            return this;
        }

        /**
         * orderInfo is the signed order string the server made (ticketPay).
         */
        public void payV2(final String orderInfo) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgressDialog();
                            String resultStatus = result.get("resultStatus");
                            int status = Integer.parseInt(resultStatus);
                            payCallBackListener.onPayCallBack(status, resultStatus, message(status, result.get("memo")));
                        }
                    });
                }
            }).start();
        }

        /**
         * The text the screens show for a status (9000 = PayConstans.PAY_SUCCESS); for other
         * statuses the SDK's memo, when it gives one.
         */
        private static String message(int status, String memo) {
            switch (status) {
                case PayConstans.PAY_SUCCESS:
                    return "支付成功";
                case 8000:
                    return "支付结果确认中";
                case 6001:
                    return "支付已取消";
                case 6002:
                    return "网络连接出错";
                default:
                    return memo == null || memo.isEmpty() ? "支付失败" : memo;
            }
        }

        /**
         * status is resultStatus as a number, progress the text to show the user.
         */
        public interface PayCallBackListener {
            void onPayCallBack(int status, String resultStatus, String progress);
        }
    }
}
