package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of the SMS code request: the phone number that receives the code.
 */
public class Phone implements Serializable {
    /**
     * The number is text, so a leading zero or prefix is sent exactly as typed.
     */
    private String phone;// 手机号

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
