/*
 * Holds one prize-activity record: activity text, company, prize counts, point cost, delivery and
 * award settings, the winner's application date and phone, and page, limit and limitFrom paging
 * values carried in the same object. It is a plain bean in which each private field has a matching
 * getter and setter that only store and return the value, with no checks or conversion. It
 * implements Serializable and has no transient fields, so Java serialization writes out every
 * field of a record.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

public class Red implements Serializable {
    // 获奖凭证
    private String image;
    /**
     * periods and applyPeriods are separate counters, and nothing in this class keeps applyPeriods
     * within periods.
     */
    private int periods;// "总期数": 0,
    private int applyPeriods;//"中奖时期": 0,
    /**
     * appAmount and applyAmount below are independent fields with the same annotated meaning.
     * Setting one leaves the other unchanged, so a reader gets only what was set on that same
     * field.
     */
    private int appAmount;//"申请奖品数量": 0,
    private String activityName;//"活动名称": "string",
    private String comUserName;//"企业名称": "string",
    /**
     * The point cost is a whole number. A record whose cost was never set reads as 0.
     */
    private int appPoint;//"扣除积分": 0,
    private int id;
    private String title;//"活动标题": "string",
    private int comUserId;//"企业id": 0,
    private int tempplateId;//"模版id": 0,
    /**
     * page, limit and limitFrom are stored beside the record data, and none is derived from
     * another. For example, setting page 3 and limit 10 leaves limitFrom at whatever it held
     * before.
     */
    private int page;//"当前页": 0,
    /**
     * createDate and luckyApplyDate are plain long values. This class fixes no unit or epoch for
     * them, and both are 0 until set.
     */
    private long createDate;//创建时间
    /**
     * Status-like fields are plain ints and a new object holds 0. That matches none of the listed
     * codes for deliverStatus, winningMethod, distributionMethod or mulApplication, while for
     * status 0 is the listed normal value.
     */
    private int deliverStatus;//"发放状态": 0,//1待发放，2已发放，3拒绝
    private int winningMethod;//"中奖方式": 0,//1自动开奖，2手动开奖
    private String detailDescription;//"活动简介": "string",
    private String sendIntroduction;//"发放说明": "string",
    private String giveIntroduction;//"赠送说明": "string",
    private int intervals;//间隔天数
    private int distributionMethod;//"发放方式": 0,//1现金，2物品
    private int status;//是否已删除": 0,//0正常,1删除
    private int limit;//"页显示条数": 0,
    private int limitFrom;
    private int mulApplication;//"是否允许多次申请": 0,//1允许，2不允许
    /**
     * The face value is an int, so a fractional amount cannot be held here.
     */
    private int honbaoValue;//"红包面值": 0,
    private long luckyApplyDate;//中奖申请时间
    /**
     * The phone is kept as text, so leading zeros or any formatting in the value pass through
     * unchanged.
     */
    private String luckyUserphone;
    private int applyAmount;// 申请奖品数量

    public int getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(int applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getLuckyUserphone() {
        return luckyUserphone;
    }

    public void setLuckyUserphone(String luckyUserphone) {
        this.luckyUserphone = luckyUserphone;
    }

    public long getLuckyApplyDate() {
        return luckyApplyDate;
    }

    public void setLuckyApplyDate(long luckyApplyDate) {
        this.luckyApplyDate = luckyApplyDate;
    }

    public int getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(int deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getAppAmount() {
        return appAmount;
    }

    public void setAppAmount(int appAmount) {
        this.appAmount = appAmount;
    }

    public int getAppPoint() {
        return appPoint;
    }

    public void setAppPoint(int appPoint) {
        this.appPoint = appPoint;
    }

    public int getApplyPeriods() {
        return applyPeriods;
    }

    public void setApplyPeriods(int applyPeriods) {
        this.applyPeriods = applyPeriods;
    }

    public int getComUserId() {
        return comUserId;
    }

    public void setComUserId(int comUserId) {
        this.comUserId = comUserId;
    }

    public String getComUserName() {
        return comUserName;
    }

    public void setComUserName(String comUserName) {
        this.comUserName = comUserName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    public int getDistributionMethod() {
        return distributionMethod;
    }

    public void setDistributionMethod(int distributionMethod) {
        this.distributionMethod = distributionMethod;
    }

    public String getGiveIntroduction() {
        return giveIntroduction;
    }

    public void setGiveIntroduction(String giveIntroduction) {
        this.giveIntroduction = giveIntroduction;
    }

    public int getHonbaoValue() {
        return honbaoValue;
    }

    public void setHonbaoValue(int honbaoValue) {
        this.honbaoValue = honbaoValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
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

    public int getMulApplication() {
        return mulApplication;
    }

    public void setMulApplication(int mulApplication) {
        this.mulApplication = mulApplication;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getSendIntroduction() {
        return sendIntroduction;
    }

    public void setSendIntroduction(String sendIntroduction) {
        this.sendIntroduction = sendIntroduction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The accessors keep the field's spelling, so under JavaBeans naming the property is
     * tempplateId.
     */
    public int getTempplateId() {
        return tempplateId;
    }

    public void setTempplateId(int tempplateId) {
        this.tempplateId = tempplateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWinningMethod() {
        return winningMethod;
    }

    public void setWinningMethod(int winningMethod) {
        this.winningMethod = winningMethod;
    }
}
