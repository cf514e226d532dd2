package com.meldanix.bus.model;

/**
 * Extends raw BaseModel, so it also carries responseCode, responseMessage and an untyped
 * responseData next to the order fields.
 */
public class OrderDetailInfo extends BaseModel{

    /**
     * createTime : 2017-07-26 09:33:05
     * status : 待付款
     * payStatus : 待支付
     * scheduleName : 时代春城---金瀚苑
     * upStaion : 中国电力小区
     * downStaion : 东七小区
     * payMethod : 微信支付
     * orderNumber : a128312818218
     * count : 3
     * totalPrice : 6.0
     * time : 08:20 报销凭证
     * isCanPaid : true
     * isCanCancel : true
     * isNeedInvoice : false
     */

    public String createTime;
    public String status;
    public String payStatus;
    public String scheduleName;
    public String upStaion;
    public String downStaion;
    public String payMethod;
    public String orderNumber;
    /**
     * In the sample, count 3 goes with totalPrice 6.0.
     */
    public int count;
    public double totalPrice;
    public String time;
    /**
     * These flags come from the response and are not derived from status.
     */
    public boolean isCanPaid;
    public boolean isCanCancel;
    public boolean isNeedInvoice;
}
