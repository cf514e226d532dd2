package com.meldanix.bus.model;

import java.io.Serializable;

public class NotifyInfo implements Serializable {

    // 订单消息 0,活动互动消息 1 公告 2

    public static final int TYPE_ORDER = 0;
    public static final int TYPE_INTERACT = 1;
    public static final int TYPE_NOTICE = 2;


    /**
     * title : string
     * content : string
     * letterId : string
     * url : string
     * createTime : 2017-07-28 10:53:54
     */

    public String title;
    public String content;
    public String letterId;
    public String url;
    public String createTime;
}
