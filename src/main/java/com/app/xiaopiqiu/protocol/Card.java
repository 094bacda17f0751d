package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * A bank card of the user: the rows of the card list, and the body of add and unbind. ifcheck only
 * marks the card picked in the withdrawal screen's list.
 */
public class Card implements Serializable {
    /**
     * These are primitives, so the add and unbind bodies always carry id, as 0 when unset. Unlike
     * boxed fields, Gson does not leave them out.
     */
    private int id;
    private String name;// 持卡人姓名
    private String idcards;// 身份证号
    /**
     * The card number is text, so leading zeros and lengths beyond a long are kept.
     */
    private String bankCardNo;// 银行卡号
    private String bankName;// 银行名称
    private String bankFullName;// 开户行
    /**
     * ifcheck is serialized like the other fields, so request bodies carry it too, as false unless
     * a row was picked.
     */
    private boolean ifcheck;// 列表中是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcards() {
        return idcards;
    }

    public void setIdcards(String idcards) {
        this.idcards = idcards;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankFullName() {
        return bankFullName;
    }

    public void setBankFullName(String bankFullName) {
        this.bankFullName = bankFullName;
    }

    public boolean isIfcheck() {
        return ifcheck;
    }

    public void setIfcheck(boolean ifcheck) {
        this.ifcheck = ifcheck;
    }
}
