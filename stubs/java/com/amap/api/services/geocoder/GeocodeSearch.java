package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (com.amap.api:search),
 * which asks AMap's servers. Reverse geocoding answers from the stand-in city data: the places within
 * the query's radius of its point, nearest first, as the address's POIs; on the main looper, rCode 1000.
 */
public final class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        List<PoiItem> pois = new ArrayList<>();
        for (PoiItem poi : CityData.get().pois(false)) {
            if (CityData.distance(poi.getLatLonPoint(), query.getPoint()) <= query.getRadius()) pois.add(poi);
        }
        CityData.sortByDistance(pois, query.getPoint());
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(pois));
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
