/*
 * Holds one points record as a plain bean with a private field, getter and setter for each value
 * and no other logic. AccountService reads lists of it from awaitList, alreadyList,
 * pointForestAwaitList and pointForestAlreadyList.
 */
package com.app.xiaopiqiu.protocol;

/**
 * Repeats most of Income's fields, but amount is an int here rather than a String, so code moving
 * amounts between the two classes must convert between text and int.
 */
public class Integral {

    /**
     * status is a primitive int, so a record with no status set reads back as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int status;
    /**
     * forestDate and createDate are boxed Longs and stay null when unset, unlike the int fields,
     * which default to 0.
     */
    private Long forestDate;
    private int amount;
    private int appNo;
    private Long createDate;
    private int distributionIncome;
    private int hongbaoActivityId;
    private int id;
    private int inOrOut;
    /**
     * limit, limitFrom and page are plain ints on the same record, each reading 0 when not set.
     */
    private int limit;
    private int limitFrom;
    private int page;
    private int pointType;
    private int productId;
    private int referralIncome;
    private String tradeDetail;
    private int tradeTypeId;
    private String tradeTypeName;
    private String transactionNo;
    private int userId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the boxed value, possibly null, so unboxing it to a long at a call site would throw
     * NullPointerException.
     */
    public Long getForestDate() {
        return forestDate;
    }

    public void setForestDate(Long forestDate) {
        this.forestDate = forestDate;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAppNo() {
        return appNo;
    }

    public void setAppNo(int appNo) {
        this.appNo = appNo;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public int getDistributionIncome() {
        return distributionIncome;
    }

    public void setDistributionIncome(int distributionIncome) {
        this.distributionIncome = distributionIncome;
    }

    public int getHongbaoActivityId() {
        return hongbaoActivityId;
    }

    public void setHongbaoActivityId(int hongbaoActivityId) {
        this.hongbaoActivityId = hongbaoActivityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimitFrom() {
        return limitFrom;
    }

    public void setLimitFrom(int limitFrom) {
        this.limitFrom = limitFrom;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getReferralIncome() {
        return referralIncome;
    }

    public void setReferralIncome(int referralIncome) {
        this.referralIncome = referralIncome;
    }

    public String getTradeDetail() {
        return tradeDetail;
    }

    public void setTradeDetail(String tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public int getTradeTypeId() {
        return tradeTypeId;
    }

    public void setTradeTypeId(int tradeTypeId) {
        this.tradeTypeId = tradeTypeId;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Plain assignment with no range check: any int, including 0 or a negative, is stored as
     * given.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
