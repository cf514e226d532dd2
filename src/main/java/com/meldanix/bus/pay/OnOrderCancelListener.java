/*
 * Receives the three outcomes of an order cancel request sent by PayHelper.cancel.
 */
package com.meldanix.bus.pay;

/**
 * 订单取消
 */

public interface OnOrderCancelListener {
    void onCancelSuccess();

    void onCancelFailed(String msg);

    void onNoLogin(String msg);
}
