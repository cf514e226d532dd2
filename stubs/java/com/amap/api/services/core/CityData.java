package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Not an AMap SDK class: helper of the AMap stand-ins. It stands in for the data AMap's servers
 * answer from: the stand-in city read with Gson from the class-path resource "/city.json"
 * (stubs/data/city.json). Also straight-line distances, and delivery on the main looper as the
 * SDK's asynchronous calls do.
 */
public final class CityData {

    public static class City {
        public String name;
        public double lat;
        public double lng;
    }

    public static class Stop {
        public String id;
        public String name;
        public double lat;
        public double lng;
    }

    public static class Place {
        public String id;
        public String name;
        public double lat;
        public double lng;
    }

    public static class Direction {
        public List<String> stops;
    }

    public static class Line {
        public String id;
        public String name;
        public List<Direction> directions;
    }

    public City city;
    public List<Stop> stops;
    public List<Place> places;
    public List<Line> lines;

    private static CityData data;

    public static synchronized CityData get() {
        if (data == null) {
            data = new Gson().fromJson(new InputStreamReader(CityData.class.getResourceAsStream("/city.json"),
                    StandardCharsets.UTF_8), CityData.class);
        }
        return data;
    }

    public Stop stop(String id) {
        for (Stop stop : stops) {
            if (stop.id.equals(id)) return stop;
        }
        throw new IllegalArgumentException("no stop " + id);
    }

    /**
     * The city's name as the data gives it ("巢湖市") or without its trailing 市.
     */
    public boolean isCity(String name) {
        return city.name.equals(name) || city.name.equals(name + "市");
    }

    /**
     * text without a leading city name (with or without 市).
     */
    public String stripCity(String text) {
        String shortName = city.name.endsWith("市") ? city.name.substring(0, city.name.length() - 1) : city.name;
        if (text.startsWith(city.name)) return text.substring(city.name.length());
        if (text.startsWith(shortName)) return text.substring(shortName.length());
        return text;
    }

    /**
     * Places, then stops, as POIs.
     */
    public List<PoiItem> pois(boolean withStops) {
        List<PoiItem> pois = new ArrayList<>();
        for (Place place : places) {
            pois.add(new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.name, null));
        }
        if (withStops) {
            for (Stop stop : stops) {
                pois.add(new PoiItem(stop.id, new LatLonPoint(stop.lat, stop.lng), stop.name, null));
            }
        }
        return pois;
    }

    public static void sortByDistance(List<PoiItem> pois, final LatLonPoint point) {
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(a.getLatLonPoint(), point), distance(b.getLatLonPoint(), point));
            }
        });
    }

    /**
     * Great-circle distance in metres.
     */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
