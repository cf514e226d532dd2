package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.CityData;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.offlinemap.OfflineMapManager
 * (com.amap.api:3dmap), which downloads map data from AMap's servers. This one knows the stand-in
 * city only (named with or without its trailing 市): its download reports progress (LOADING) and
 * completion (SUCCESS) to the download listener on the main looper under the name asked for, and the
 * city then joins the downloaded list, which the application keeps for its run, as the device keeps
 * downloaded maps. Any other name throws AMapException. The check of the stored
 * maps ends (onVerifyComplete) on the main looper after construction.
 */
public final class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener downloadListener;
    private OfflineLoadedListener loadedListener;
    private static final Map<Context, ArrayList<OfflineMapCity>> DOWNLOADED = new WeakHashMap<>();
    private final ArrayList<OfflineMapCity> downloaded;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        downloadListener = listener;
        Context app = context.getApplicationContext();
        if (!DOWNLOADED.containsKey(app)) DOWNLOADED.put(app, new ArrayList<OfflineMapCity>());
        downloaded = DOWNLOADED.get(app);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadedListener != null) loadedListener.onVerifyComplete();
            }
        });
    }

    public void setOnOfflineLoadedListener(OfflineLoadedListener listener) {
        loadedListener = listener;
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (!CityData.get().isCity(cityName)) throw new AMapException("no offline map of " + cityName);
        for (int progress = 0; progress < 100; progress += 25) {
            final int completeCode = progress;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onDownload(OfflineMapStatus.LOADING, completeCode, cityName);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OfflineMapCity city = new OfflineMapCity();
                city.setCity(cityName);
                downloaded.add(city);
                downloadListener.onDownload(OfflineMapStatus.SUCCESS, 100, cityName);
            }
        });
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>(downloaded);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
