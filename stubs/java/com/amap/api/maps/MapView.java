package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapView (com.amap.api:3dmap), which draws
 * through Android-only native code. This one is a plain FrameLayout (usable from XML) holding an
 * AMap that keeps what is added to it; it draws nothing.
 */
public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(context);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Nothing to set up or release: the stand-in holds no native map.
     */
    public final void onCreate(Bundle savedInstanceState) {
    }

    public final void onDestroy() {
    }
}
