/*
 * Schedule list tab for category 1. Each "change_city" event-bus post reloads it, and the posted
 * boolean is used as the refresh flag.
 */
package com.meldanix.bus.ui.custom.fragment;

import org.simple.eventbus.Subscriber;

/**
 * 最新定制
 */
public class NewRecruitFragment extends ScheduleFragment {
    
    @Override
    int getCategory() {
        return 1;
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
