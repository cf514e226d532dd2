package com.meldanix.bus.model;

import java.io.Serializable;

public class SiteInfo implements Serializable {

    /**
     * id : 0
     * name : string
     * latitude : string
     * longitude : string
     */

    public int id;
    public String name;
    /**
     * Coordinates are doubles, though the sample lists them as strings.
     */
    public double latitude;
    public double longitude;
    public double distance;
}
