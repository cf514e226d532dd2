package com.amap.api.maps.offlinemap;

/**
 * Stand-in for the AMap 3D map SDK's com.amap.api.maps.offlinemap.City (com.amap.api:3dmap): a city's name.
 */
public class City {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
