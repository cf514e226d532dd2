package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.busline.BusLineSearch (com.amap.api:search),
 * which asks AMap's servers. This one answers from the stand-in city data: each direction of the line
 * whose name is the query's (a leading city name, as in "巢湖1路", is dropped), on the main looper with
 * rCode 1000.
 */
public class BusLineSearch {

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        CityData data = CityData.get();
        String name = data.stripCity(query.query);
        List<BusLineItem> items = new ArrayList<>();
        for (CityData.Line line : data.lines) {
            if (line.name.equals(name)) {
                for (CityData.Direction direction : line.directions) {
                    items.add(new BusLineItem(line, direction));
                }
            }
        }
        final BusLineResult result = new BusLineResult(items);
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBusLineSearched(result, 1000);
            }
        });
    }
}
