package com.app.xiaopiqiu.protocol;

import java.io.Serializable;

/**
 * Body that names one record by its id, sent as text: a task type to claim, a red-packet activity or
 * a product to draw.
 */
public class Id implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
