/*
 * Holds one order row as a serializable record: order number, status text, schedule name, total
 * price and time.
 */
package com.meldanix.bus.model;

import java.io.Serializable;

public class OrderListInfo implements Serializable {

    /**
     * orderNumber : 2234324511
     * status : 待付款
     * scheduleName : 时代春城---金瀚院
     * totalPrice : 2.0
     * time : 08:20
     */

    public String orderNumber;
    public String status;
    public String scheduleName;
    public double totalPrice;
    public String time;
}
