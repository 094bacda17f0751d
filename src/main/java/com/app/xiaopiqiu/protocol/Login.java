package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of login, register and password reset. Login sets phone and password; register and reset
 * also send the SMS code.
 */
public class Login implements Serializable {
    /**
     * The phone number is text, so a leading zero or prefix goes exactly as typed.
     */
    private String phone;// 手机号
    private String password;// 密码
    /**
     * Login leaves this null so Gson omits it. Register and reset must set it.
     */
    private String phonecode;// 短信验证码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
