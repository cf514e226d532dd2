package com.meldanix.bus.model;

/**
 * Holds an advert image address and the address it links to.
 */
public class AdvertDetail {

    /**
     * advertImg : string
     * advertUrl : string
     */

    public String advertImg;
    public String advertUrl;
}
