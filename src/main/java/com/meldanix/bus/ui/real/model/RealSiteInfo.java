/*
 * Serializable record of one station on a line: name, sequence, point id, distance, vehicle flag
 * and coordinates.
 */
package com.meldanix.bus.ui.real.model;

import java.io.Serializable;

public class RealSiteInfo implements Serializable{
    public String name;
    public int stationSequence;
    public int stationPointId;
    public double distance;
    public boolean hasVehicle;
    public double longitude;
    public double latitude;

}
