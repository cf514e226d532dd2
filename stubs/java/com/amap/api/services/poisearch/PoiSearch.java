package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch (com.amap.api:search),
 * which asks AMap's servers. This one answers from the stand-in city data: the places and stops
 * whose name contains the keyword, and with a bound only those within its radius (nearest first when
 * the bound asks for it). The answer comes on the main looper with rCode 1000.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The category and city are not used: the stand-in data has one city and no categories.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Pages count from 1; 0 is taken as the first page too.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : CityData.get().pois(true)) {
            if (poi.getTitle().contains(query.query) && (bound == null ? !query.query.isEmpty()
                    : CityData.distance(poi.getLatLonPoint(), bound.center) <= bound.radius)) {
                found.add(poi);
            }
        }
        if (bound != null && bound.distanceSort) {
            CityData.sortByDistance(found, bound.center);
        }
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * query.pageSize, found.size());
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }
}
