/*
 * Order list tab whose list request sends order type 1.
 */
package com.meldanix.bus.ui.mine.order;

public class PayOrderFragment extends OrderListFragment{

    @Override
    public int getOrderType() {
        return 1;
    }
}
