package com.meldanix.bus.utils.map;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * onSearch receives only non-empty results. Errors and empty results both go to onSearchFailed.
 */
public interface OnSearchListener {
    void onSearch(ArrayList<PoiItem> poiItems);

    void onSearchFailed();
}
