/*
 * Holds one task of the user's task list as a Serializable bean: id, title, reward points and
 * completion status, each behind its own getter and setter.
 */
package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * One task of the user's task list (userTask/list).
 */
public class UserTask implements Serializable {
    private int id;
    private String title;// 任务名称
    private int point;// 奖励积分
    /**
     * Any value other than 1, including the default 0 when status is missing, is not the done
     * code.
     */
    private int status;// 1已完成

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
