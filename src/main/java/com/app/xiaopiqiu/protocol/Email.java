package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of the customer-service mail request.
 */
public class Email implements Serializable {
    /**
     * This is the whole body. Left unset, Gson omits it and the request goes out as {}.
     */
    private String email;// 邮箱

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
