package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * A personal message or a system announcement. Serializable: it is passed whole in the "meassage"
 * extra to the detail screen.
 */
public class Message implements Serializable {
    /**
     * id names an announcement and messageId names a message. Marking either as read sends it in
     * MeassageId.messageId.
     */
    private int id;
    private int messageId;// 消息id
    /**
     * The two kinds mark "read" differently. An announcement is read when userId is above 0, and a
     * message by status.
     */
    private int userId;// 公告：大于0表示已读
    /**
     * A message sent without status reads 0, which is neither read (1) nor unread (2).
     */
    private int status;// 消息：1已读 2未读
    private String title;// 标题
    private String comment;// 内容
    private long createDate;// 创建时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
