/*
 * Carries one application or trade record as a Serializable bean that several lists share. Each
 * list fills only the fields it has, so the rest keep Java defaults: null for the strings, and 0
 * for createDate, amount and status.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * One application record: red-packet applications (an activity's records, mine, my wins), product
 * applications and purchases, and withdrawals. Each list fills the fields it has.
 */
public class Applyred implements Serializable {
    private String activityName;// 活动名称
    private String productName;// 产品名称
    private String tradeDetail;// 交易说明
    private String phone;// 申请人手机号
    private String userIP;// 申请人IP
    private long createDate;// 申请时间
    /**
     * Kept as text as received, unlike amount, which is a whole number of points.
     */
    private String honbaoValue;// 红包面值
    /**
     * An int count of points, never money itself; for example, 500 with a pointToRMB of 100 shows
     * as 5.
     */
    private int amount;// 金额(积分)，显示时除以pointToRMB
    /**
     * A record from a list that leaves status out reads 0, which matches none of the four
     * withdrawal codes.
     */
    private int status;// 提现状态 1审核中 2已完成 3支付中 4失败
    /**
     * Belongs with status 4; for other states it may stay null.
     */
    private String remark;// 失败原因

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTradeDetail() {
        return tradeDetail;
    }

    public void setTradeDetail(String tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getHonbaoValue() {
        return honbaoValue;
    }

    public void setHonbaoValue(String honbaoValue) {
        this.honbaoValue = honbaoValue;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
