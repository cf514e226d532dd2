package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.core.PoiItem (com.amap.api:search):
 * a point of interest of the stand-in city data, with the title and point its callers read.
 */
public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
