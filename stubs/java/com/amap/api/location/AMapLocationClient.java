package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityData;

/**
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (com.amap.api:location),
 * which locates the device through its sensors and AMap's servers. This one plays the device: it
 * reports the location set in the system property "amap.location" ("lat,lng"; by default the centre
 * of the stand-in city; "none" for a failed fix), in the stand-in city, to its listener on the main
 * looper: once per startLocation, then again every option interval (if above 0) until stopLocation.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // Scheduled before the listener runs, so a listener that stops the client stops it.
            if (option.getInterval() > 0) handler.postDelayed(this, option.getInterval());
            if (listener != null) listener.onLocationChanged(location());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
    }

    private static AMapLocation location() {
        CityData.City city = CityData.get().city;
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty("amap.location");
        if ("none".equals(setting)) {
            // No fix (no network): error code 4, no point and no city.
            location.setErrorCode(4);
            return location;
        }
        if (setting == null) {
            location.setLatitude(city.lat);
            location.setLongitude(city.lng);
        } else {
            String[] latLng = setting.split(",");
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
        }
        location.setCity(city.name);
        return location;
    }
}
