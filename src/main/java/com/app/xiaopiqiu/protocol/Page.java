package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of the list and action requests: paging (page, limit) plus the filter or target each call
 * needs. Numbers are boxed so an unset one stays null, and Gson leaves null fields out, so the
 * server receives only what the caller set (a fresh Page goes out as {}).
 *
 * getHongbaoSpeed also answers with a Page: the speed bottle of one red-packet activity.
 */
public class Page implements Serializable {
    /**
     * With page and limit both left null, the body carries no paging keys at all.
     */
    private Integer page;// 当前页
    private Integer limit;// 页显示条数
    private Integer applyStatus;// 活动状态，红包列表固定为1
    private Integer id;// 目标记录id：产品、红包活动、积分记录
    /**
     * For withdrawals this holds a bank card id. The key stays productId because the server reads
     * that key.
     */
    private Integer productId;// 提现时为银行卡id
    /**
     * The withdrawal sum is text, so it goes exactly as entered, with no floating-point rounding.
     */
    private String amount;// 提现金额
    private Integer pointType;// 积分或流水类型，含义随接口而定
    private Integer productOrMall;// 列表种类：产品或商城
    /**
     * This is text of year, dash and two-digit month, sent as set. Nothing here checks the format.
     */
    private String incomeMonth;// 收益月份 yyyy-MM
    /**
     * This is only filled in a getHongbaoSpeed answer. If the answer leaves it out it is null, and
     * unboxing it throws.
     */
    private Integer hongbaoSpeed;// 进度瓶当前值

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Integer getPointType() {
        return pointType;
    }

    public void setPointType(Integer pointType) {
        this.pointType = pointType;
    }

    public Integer getProductOrMall() {
        return productOrMall;
    }

    public void setProductOrMall(Integer productOrMall) {
        this.productOrMall = productOrMall;
    }

    public String getIncomeMonth() {
        return incomeMonth;
    }

    public void setIncomeMonth(String incomeMonth) {
        this.incomeMonth = incomeMonth;
    }

    public Integer getHongbaoSpeed() {
        return hongbaoSpeed;
    }

    public void setHongbaoSpeed(Integer hongbaoSpeed) {
        this.hongbaoSpeed = hongbaoSpeed;
    }
}
