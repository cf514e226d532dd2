/*
 * Pairs a start and end region as one search history entry.
 */
package com.meldanix.bus.model;

import android.text.TextUtils;

public class SearchHistoryModel {
    public RegionInfo startRegion;
    public RegionInfo endRegion;

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;
        if (obj instanceof SearchHistoryModel) {
            SearchHistoryModel target = (SearchHistoryModel) obj;
            // Entries match when both start and end areaName values match; TextUtils.equals treats
            // two null names as equal.
            isEquals = TextUtils.equals(startRegion.areaName, target.startRegion.areaName) && TextUtils.equals(endRegion.areaName, target.endRegion.areaName);
        }

        return isEquals;
    }
}
