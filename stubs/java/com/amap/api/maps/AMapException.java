package com.amap.api.maps;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMapException (com.amap.api:3dmap).
 */
public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
