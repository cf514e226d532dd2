/*
 * Order list tab whose list request sends order type 0.
 */
package com.meldanix.bus.ui.mine.order;

public class AllOrderFragment extends OrderListFragment{

    @Override
    public int getOrderType() {
        return 0;
    }
}
