/*
 * Holds one income record as a plain bean: each private field is exposed through a matching getter
 * and setter, with no validation or derived values. AccountService reads it as list items from
 * referralIncomeList and distributionIncomeList, and as the single payload of totalIncome.
 */
package com.app.xiaopiqiu.protocol;

/**
 * The implicit no-argument constructor leaves every int field at 0 and every String and createDate
 * null until a setter runs.
 */
public class Income {

    /**
     * amount is text, while distributionIncome and referralIncome are ints, so arithmetic on
     * amount needs parsing first and must handle null or non-numeric values.
     */
    private String amount;
    private int appNo;
    /**
     * createDate is a boxed Long, so it stays null when unset; unboxing it into a long at a call
     * site throws NullPointerException in that case.
     */
    private Long createDate;
    private int distributionIncome;
    private int hongbaoActivityId;
    private int id;
    private int inOrOut;
    /**
     * limit, limitFrom and page sit on the same record as the income data and default to 0 like
     * the other ints.
     */
    private int limit;
    private int limitFrom;
    private int page;
    private int pointType;
    private int productId;
    private String proportion;
    private String recommendPhone;
    private int referralIncome;
    private String tradeDetail;
    private int tradeTypeId;
    private String tradeTypeName;
    private String transactionNo;
    private int userId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getAppNo() {
        return appNo;
    }

    public void setAppNo(int appNo) {
        this.appNo = appNo;
    }

    /**
     * Returns the boxed value unchanged, so callers must check for null before comparing or
     * formatting it.
     */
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

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getRecommendPhone() {
        return recommendPhone;
    }

    public void setRecommendPhone(String recommendPhone) {
        this.recommendPhone = recommendPhone;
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
     * Takes a primitive int, so the user id is never null here and an unset one reads back as 0.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
