package com.meldanix.bus.model;

import java.io.Serializable;
import java.util.List;

public class ActiveLineDetail implements Serializable {

    /**
     * id : 0
     * logo : string
     * name : string
     * introduce : string
     * startDate : 2018-04-08
     * tag : 0
     * tagDesc : string
     * arrange : string
     * price : 0
     * sites : [{"id":0,"name":"string","latitude":"string","longitude":"string"}]
     */

    public int id;
    public String logo;
    public String name;
    public String introduce;
    public String startDate;
    public int tag;
    public String tagDesc;
    public String arrange;
    public double price;
    /**
     * The class is Serializable, so every SiteInfo in sites must stay Serializable for the whole
     * object to serialize.
     */
    public List<SiteInfo> sites;
}
