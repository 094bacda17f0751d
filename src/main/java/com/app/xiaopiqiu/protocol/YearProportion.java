/*
 * Groups payment and dividend settings with page, limit and limitFrom paging values. The settings
 * are the top-up amount, certification fee, day and year dividend ratios, pay method, product pay
 * mode, point-to-RMB rate and withdraw setting. Each field has a getter and setter that only store
 * and return it. No ratio is derived from another, so setting dividendYearProportion leaves
 * dividendDayProportion unchanged.
 */
package com.app.xiaopiqiu.protocol;

public class YearProportion {
    /**
     * Money amounts and dividend ratios are doubles, so a value such as 0.1 is held as a binary
     * approximation, and sums of many amounts can drift by tiny fractions.
     */
    private double amount; // 充值金额
    private double authenticationFee; //认证费用
    private int dividendCompanyId;// 分红公司id
    private double dividendDayProportion;// 日分红比例
    private double dividendYearProportion;// 年分红比例
    private int id;
    private int limit;// 页显示条数
    private int limitFrom;// 页显示页号
    private int page;// 当前页
    /**
     * A new object holds 0 for payMethod and productPayMode, which matches none of their listed
     * codes.
     */
    private int payMethod;// 支付方式 1微信 2支付宝 3余额
    /**
     * pointToRMB and withdrawSetting are ints, so a fractional rate such as 0.5 cannot be stored.
     * A cast from double would cut it to 0.
     */
    private int pointToRMB;// 积分转人民币汇率
    private int productPayMode;// 产品支付模式  1积分 2现金 3混合支付
    private int withdrawSetting;// 提现比例

    public double getAuthenticationFee() {
        return authenticationFee;
    }

    public void setAuthenticationFee(double authenticationFee) {
        this.authenticationFee = authenticationFee;
    }

    public int getDividendCompanyId() {
        return dividendCompanyId;
    }

    public void setDividendCompanyId(int dividendCompanyId) {
        this.dividendCompanyId = dividendCompanyId;
    }

    public double getDividendDayProportion() {
        return dividendDayProportion;
    }

    public void setDividendDayProportion(double dividendDayProportion) {
        this.dividendDayProportion = dividendDayProportion;
    }

    public double getDividendYearProportion() {
        return dividendYearProportion;
    }

    public void setDividendYearProportion(double dividendYearProportion) {
        this.dividendYearProportion = dividendYearProportion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getPointToRMB() {
        return pointToRMB;
    }

    public void setPointToRMB(int pointToRMB) {
        this.pointToRMB = pointToRMB;
    }

    public int getProductPayMode() {
        return productPayMode;
    }

    public void setProductPayMode(int productPayMode) {
        this.productPayMode = productPayMode;
    }

    public int getWithdrawSetting() {
        return withdrawSetting;
    }

    public void setWithdrawSetting(int withdrawSetting) {
        this.withdrawSetting = withdrawSetting;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
