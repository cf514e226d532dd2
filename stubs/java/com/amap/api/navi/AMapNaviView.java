package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap navigation SDK's com.amap.api.navi.AMapNaviView (com.amap.api:navi-3dmap, which
 * can't share a class path with the map and location SDKs). A plain FrameLayout (usable from XML) that
 * holds a walking route's length and time; the stand-in's own calculateWalkRoute works them out from
 * the straight line from start to end, walked at 1.2 m/s. It draws nothing.
 */
public class AMapNaviView extends FrameLayout {
    private int routeLength;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void calculateWalkRoute(LatLonPoint start, LatLonPoint end) {
        routeLength = Math.round(CityData.distance(start, end));
    }

    /**
     * Metres.
     */
    public int getRouteLength() {
        return routeLength;
    }

    /**
     * Seconds.
     */
    public int getRouteTime() {
        return Math.round(routeLength / 1.2f);
    }
}
