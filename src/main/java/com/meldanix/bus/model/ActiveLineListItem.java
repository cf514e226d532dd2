package com.meldanix.bus.model;

/**
 * List-row form of ActiveLineDetail's leading fields, without arrange, price or sites.
 */
public class ActiveLineListItem {

    /**
     * id : 0
     * logo : 图片地址
     * name :巢湖温泉之旅
     * introduce : 为响应国家生态环保号召，引导全民低碳出行，巢湖城市公交再推公益巴士游，让市民出行更低碳
     * startDate : 活动时间
     * tag : 0
     * tagDesc : val补充标签
     */

    public int id;
    public String logo;
    public String name;
    public String introduce;
    public String startDate;
    public int tag;
    public String tagDesc;
}
