package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of the Alipay calls: identity verification (name, ID number, biz code, certify id) and
 * payment or recharge (total amount). Field names are the server's.
 */
public class Certify implements Serializable {
    private String cert_name;// 姓名
    private String cert_no;// 身份证号
    private String biz_code;// 认证场景码
    private String return_url;// 认证完成后返回地址
    /**
     * The key is spelled certify_Id, not certify_id. A differently cased key is not filled.
     */
    private String certify_Id;// 认证id
    /**
     * The amount goes as text, so the server receives the digits exactly as set, with no
     * floating-point rounding.
     */
    private String totalAmount;// 充值金额

    public String getCert_name() {
        return cert_name;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public String getBiz_code() {
        return biz_code;
    }

    public void setBiz_code(String biz_code) {
        this.biz_code = biz_code;
    }

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getCertify_Id() {
        return certify_Id;
    }

    public void setCertify_Id(String certify_Id) {
        this.certify_Id = certify_Id;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
