/*
 * OkHttp interceptor that rewrites each outgoing request: if its loginToken header parses as true
 * (case-insensitive "true"), that marker is removed and replaced by the logged-in user's token.
 * Requests without that header, or with any other value, pass through unchanged.
 */
package com.app.xiaopiqiu.net;

import com.app.xiaopiqiu.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        //获取request
        Request request = chain.request();
        //获取request的创建者builder
        Request.Builder builder = request.newBuilder();
        //请求头loginToken为true时，替换为当前登录用户的token
        Boolean headerValues = Boolean.valueOf(request.header("loginToken"));
        if (headerValues){
            builder.removeHeader("loginToken");
            // With no logged-in user or no token the marker is still removed, so the request goes
            // out with no loginToken header at all.
            if (BaseApplication.getLoginUser() == null || BaseApplication.getLoginUser().getLoginToken() == null){
            } else {
                builder.addHeader("loginToken", BaseApplication.getLoginUser().getLoginToken());
            }
        }

        //以新的请求创建新的请求，并添加了header中内容
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
