/*
 * Holds one entry of the points or coin flow, shared by the sign-in records and the trade list, as
 * a Serializable bean with one getter and setter per field.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * One points or coin flow entry: sign-in records and the trade list.
 */
public class Sign implements Serializable {
    private String tradeDetail;// 交易说明
    private long createDate;// 创建时间
    /**
     * Any value but 1 counts as outgoing, including the default 0 when the field is missing.
     */
    private int inOrOut;// 1收入 其他支出
    /**
     * A double, unlike the int amount in Applyred, so fractional values such as 0.5 fit.
     */
    private double amount;// 数额

    public String getTradeDetail() {
        return tradeDetail;
    }

    public void setTradeDetail(String tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
