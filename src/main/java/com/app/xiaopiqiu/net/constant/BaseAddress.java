/*
 * Server base URLs: the API root and a separate file host.
 */
package com.app.xiaopiqiu.net.constant;

public class BaseAddress {
    public static final String BASE_URL = "http://www.appserver.example:8090/";
    public static final String LIVE_BASE_URL = "http://file.appserver.example/";
}
