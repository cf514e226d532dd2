package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption
 * (com.amap.api:location): the interval between reports in milliseconds (2000 by default, as in the
 * SDK). The mode is not used: the stand-in device has one way of locating.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
