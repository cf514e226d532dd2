package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeResult (com.amap.api:search).
 */
public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
