package com.meldanix.bus.model;

public class BaseModel<T> {

    /**
     * responseCode : 0
     * responseMessage : string
     * responseData : object
     */

    public String responseCode;
    public String responseMessage;
    public T responseData;
}
