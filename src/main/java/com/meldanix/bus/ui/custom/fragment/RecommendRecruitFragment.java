/*
 * Schedule list tab for category 3. Subscribing to the "change_city" tag sends a posted boolean to
 * requestData unchanged as the refresh flag.
 */
package com.meldanix.bus.ui.custom.fragment;

import org.simple.eventbus.Subscriber;

/**
 * 平台推荐景点专线
 */
public class RecommendRecruitFragment extends ScheduleFragment {
    
    @Override
    int getCategory() {
        return 3;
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
