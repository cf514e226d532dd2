/*
 * Order list tab whose list request sends order type 2.
 */
package com.meldanix.bus.ui.mine.order;

public class FinishOrderFragment extends OrderListFragment{

    @Override
    public int getOrderType() {
        return 2;
    }
}
