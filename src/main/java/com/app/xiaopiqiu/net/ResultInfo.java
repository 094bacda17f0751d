package com.app.xiaopiqiu.net;

/**
 * The server's answer to every call: status "1" is success, "2" a permission error ("权限错误"
 * when the login is no longer valid) and "3" a refused request, with the reason in message.
 */
public class ResultInfo<T> {
    /**
     * Kept as a String. Callers switch on getStatus() + "", so a missing status becomes "null" and
     * matches no case.
     */
    private String status;
    private String message;
    /**
     * May be null even with status 1; callers check it before use.
     */
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
