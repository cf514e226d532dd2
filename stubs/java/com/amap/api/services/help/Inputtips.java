package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.CityData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.help.Inputtips (com.amap.api:search),
 * which asks AMap's servers. This one answers from the stand-in city data: the places and stops whose
 * name contains the keyword, on the main looper with rCode 1000.
 */
public final class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem poi : CityData.get().pois(true)) {
            if (!query.keyword.isEmpty() && poi.getTitle().contains(query.keyword)) {
                tips.add(new Tip(poi.getTitle(), poi.getLatLonPoint()));
            }
        }
        CityData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
