/*
 * Retrofit manager that uses a fixed HTTP server address unless a base URL is passed in.
 */
package com.app.xiaopiqiu.net;

public class BaseLoader extends RetrofitManager {

    private static final String address = "http://www.appserver.example:8090/";


    public BaseLoader() {
        this(address);
    }

    public BaseLoader(String baseUrl) {
        super(baseUrl);
    }


}
