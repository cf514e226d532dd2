package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.offlinemap.OfflineMapStatus (com.amap.api:3dmap):
 * the download statuses OfflineMapActivity compares, with the SDK's values.
 */
public class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 0;
    public static final int WAITING = 2;
    public static final int SUCCESS = 4;
    public static final int EXCEPTION_NETWORK_LOADING = 101;
    public static final int EXCEPTION_AMAP = 102;
    public static final int EXCEPTION_SDCARD = 103;
}
