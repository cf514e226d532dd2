/*
 * Serializable holder for a device's name, id, longitude and latitude.
 */
package com.meldanix.bus.ui.real.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    public String deviceName;
    public String deviceId;
    public double longitude;
    public double latitude;
}
