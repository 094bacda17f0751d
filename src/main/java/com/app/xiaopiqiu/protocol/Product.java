/*
 * Holds one product record as a plain bean with a private field, getter and setter for each value
 * and nothing beyond assignment. AccountService reads lists of it from Productlist and
 * Productdraw.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, and every field is a
 * primitive or String, so all of them serialize. With no serialVersionUID declared, the runtime
 * derives one from the class structure, so adding, removing or renaming fields makes previously
 * serialized Product data unreadable by the new class.
 */
public class Product implements Serializable {

    private int productOrMall;
    private int appAmount;
    private int appPoint;
    private int applyAmount;
    private int comUserId;
    /**
     * createDate is a primitive long here, unlike the boxed Long in Income and Integral, so it is
     * never null and reads 0 when unset.
     */
    private long createDate;
    private String detailDescription;
    private int id;
    private String image;
    private int intervals;
    /**
     * limit, limitFrom and page live on the product itself and default to 0 like every other int
     * field.
     */
    private int limit;
    private int limitFrom;
    private int mulApplication;
    private String name;
    private String otherMaterial;
    private int page;
    /**
     * price is text, while appAmount, appPoint and applyAmount are ints, so any arithmetic with
     * price needs parsing and must handle null or non-numeric values.
     */
    private String price;
    private int productTypeId;
    private String productTypeName;
    private int status;

    public int getProductOrMall() {
        return productOrMall;
    }

    public void setProductOrMall(int productOrMall) {
        this.productOrMall = productOrMall;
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

    public int getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(int applyAmount) {
        this.applyAmount = applyAmount;
    }

    public int getComUserId() {
        return comUserId;
    }

    public void setComUserId(int comUserId) {
        this.comUserId = comUserId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherMaterial() {
        return otherMaterial;
    }

    public void setOtherMaterial(String otherMaterial) {
        this.otherMaterial = otherMaterial;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the int unchecked; nothing here validates its range, so any value the caller passes
     * is kept as is.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
