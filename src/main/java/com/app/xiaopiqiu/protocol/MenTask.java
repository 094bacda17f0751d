package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * One task of the task list (memTaskList): a row shows it and claims it with its id and points.
 */
public class MenTask implements Serializable {
    /**
     * Both are primitive, so a row the server sends without id or point reads 0 for it.
     */
    private int id;// 任务id，领取时发送
    private String title;// 任务名称
    private int point;// 奖励积分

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
}
