/*
 * Order list tab whose list request sends order type 3.
 */
package com.meldanix.bus.ui.mine.order;

public class CancelOrderFragment extends OrderListFragment{

    @Override
    public int getOrderType() {
        return 3;
    }
}
