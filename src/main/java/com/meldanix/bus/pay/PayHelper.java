/*
 * Wraps two order requests to the server: paying for a ticket through Alipay and cancelling an
 * order. Each is sent asynchronously with Retrofit, and its result is mapped to listener
 * callbacks. Both read responseCode: "00" means success, "300" means the user must log in, and any
 * other code passes responseMessage on. A non-2xx status, an empty body or a network failure each
 * become a fixed retry message.
 */
package com.meldanix.bus.pay;

import android.text.TextUtils;

import com.meldanix.bus.api.Api;
import com.meldanix.bus.base.BaseActivity;
import com.meldanix.bus.model.BaseModel;
import com.meldanix.bus.utils.LaunchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付回调
 */

public class PayHelper {


    /**
     * Asks the server for an Alipay order string for orderNum and starts AliPay with it. Every
     * failure before that point reaches payCallBackListener as 4000, with its message as the
     * third argument, the one the listeners show.
     */
    public static void payTicket(BaseActivity baseActivity, String orderNum, AliPay.Builder.PayCallBackListener payCallBackListener) {

        // 支付方式 2: 支付宝
        Call<BaseModel<String>> ticketPay = Api.getInstance().service.ticketPay(orderNum, 2);
        baseActivity.putCall(ticketPay);
        ticketPay.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                // isSuccessful() covers only the HTTP 2xx status; the server's own result code is
                // checked separately in the body.
                if (response.isSuccessful()) {
                    BaseModel<String> body = response.body();
                    if (body != null) {

                        // Only "00" with a non-empty order string goes on to AliPay; an empty
                        // string reports an order creation failure instead.
                        if (TextUtils.equals(body.responseCode, "00")) {

                            String orderInfo = body.responseData;
                            if (!TextUtils.isEmpty(orderInfo)) {
                                new AliPay
                                        .Builder(baseActivity)
                                        .setPayCallBackListener(payCallBackListener)
                                        .payV2(orderInfo);
                            } else {
                                payCallBackListener.onPayCallBack(4000, "4000", "订单生产失败");
                            }
                        } else if (TextUtils.equals(body.responseCode, "300")) {
                            // On "300" the activity is closed and the login screen opened; the
                            // listener is not called at all in this case.
                            baseActivity.finish();
                            LaunchUtils.launchLoginGoMain(baseActivity);
                        } else {
                            payCallBackListener.onPayCallBack(4000, "4000", body.responseMessage);
                        }

                    } else {
                        // A successful status with no body counts as a parse failure.
                        payCallBackListener.onPayCallBack(4000, "4000", "数据解析失败,请重试!");
                    }
                } else {
                    payCallBackListener.onPayCallBack(4000, "4000", "服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                // Network errors and other exceptions from the call land here and report the same
                // message as a non-2xx status.
                payCallBackListener.onPayCallBack(4000, "4000", "服务器请求失败,请重试!");
            }
        });
    }

    /**
     * Sends a cancel request for orderNo and reports through one listener method per outcome.
     * Unlike payTicket, the call is not registered with any activity, and "300" maps to onNoLogin
     * with a fixed message rather than a redirect.
     */
    public static void cancel(String orderNo, OnOrderCancelListener cancelListener) {
        Call<BaseModel<String>> orderCancel = Api.getInstance().service.orderCancel(orderNo);

        orderCancel.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {

                if (response.isSuccessful()) {
                    BaseModel<String> body = response.body();
                    if (body != null) {
                        if (TextUtils.equals(body.responseCode, "00")) {
                            cancelListener.onCancelSuccess();
                        } else if (TextUtils.equals(body.responseCode, "300")) {
                            cancelListener.onNoLogin("请先登录!");
                        } else {
                            // Any other code forwards the server's own responseMessage.
                            cancelListener.onCancelFailed(body.responseMessage);
                        }
                    } else {
                        cancelListener.onCancelFailed("数据解析失败,请重试!");
                    }
                } else {
                    cancelListener.onCancelFailed("服务器请求失败,请重试!");
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                cancelListener.onCancelFailed("服务器请求失败,请重试!");
            }
        });
    }
}
