package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body that names one record by its id, sent as text: a task type to claim, a red-packet activity or
 * a product to draw (with the pay password the user typed).
 */
public class Id implements Serializable {
    /**
     * The id is text even when the record's id is a number, so callers convert it first.
     */
    private String id;
    /**
     * Only product draws set this. Left null, Gson omits it.
     */
    private String payPassword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
