package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body of the invitation reminder: the invited user to remind.
 */
public class Userid implements Serializable {
    /**
     * This is a number, unlike the text id in Id. Being primitive, it goes out as 0 when unset.
     */
    private int userId;// 被提醒用户id

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
