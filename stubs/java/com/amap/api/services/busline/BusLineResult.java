package com.amap.api.services.busline;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.busline.BusLineResult (com.amap.api:search).
 */
public final class BusLineResult {
    private final List<BusLineItem> busLines;

    BusLineResult(List<BusLineItem> busLines) {
        this.busLines = busLines;
    }

    public List<BusLineItem> getBusLines() {
        return busLines;
    }
}
