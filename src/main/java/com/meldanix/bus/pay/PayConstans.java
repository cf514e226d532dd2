/*
 * Holds PAY_SUCCESS, the code callers compare a payment result against.
 */
package com.meldanix.bus.pay;

public class PayConstans {

    public static final int PAY_SUCCESS = 9000;

}
