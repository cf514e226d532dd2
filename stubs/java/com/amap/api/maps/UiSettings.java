package com.amap.api.maps;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings (com.amap.api:3dmap). The stand-in map
 * draws no controls, so there is no my-location button to show or hide.
 */
public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
