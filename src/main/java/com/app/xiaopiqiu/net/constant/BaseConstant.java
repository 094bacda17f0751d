/*
 * Network timing values; TIME_OUT is CONNECT_TIME plus 5, giving 20.
 */
package com.app.xiaopiqiu.net.constant;

public class BaseConstant {
    public static final int CONNECT_TIME = 15;
    public static final int TIME_OUT = CONNECT_TIME + 5;
}
