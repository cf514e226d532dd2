/*
 * Schedule list tab for category 2. It reloads through requestData whenever a "change_city" event
 * is posted and passes the posted flag straight through.
 */
package com.meldanix.bus.ui.custom.fragment;

import org.simple.eventbus.Subscriber;

/**
 * 开门红专线
 */
public class OpenRecruitFragment extends ScheduleFragment {
    @Override
    int getCategory() {
        return 2;
    }
    
    @Override
    public boolean isUseEventBus() {
        return true;
    }
    
    @Subscriber(tag = "change_city")
    public void onEventRefresh(boolean isRefresh) {
        requestData(isRefresh);
    }
}
