package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (com.amap.api:location):
 * an android.location.Location with the name of its city, and an error code that is 0 for a fix.
 */
public class AMapLocation extends Location {
    private String city;
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
