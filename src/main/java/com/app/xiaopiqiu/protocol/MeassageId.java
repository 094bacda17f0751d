package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body that marks a message (by messageId) or an announcement (by id) as read; both go in
 * messageId, as text.
 */
public class MeassageId implements Serializable {
    /**
     * A message id and an announcement id both go here, so an int id is converted to text first.
     */
    private String messageId;// 消息id

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
