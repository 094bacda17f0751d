package com.app.xiaopiqiu.net;

import android.os.Handler;
import android.os.Looper;

import com.app.xiaopiqiu.net.constant.BaseConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one base URL: OkHttp with BaseInterceptor (the login token
 * header) and the BaseConstant timeouts, Gson for the bodies, callbacks on the main thread.
 */
public class RetrofitManager {
    private final Retrofit retrofit;

    public RetrofitManager(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor())
                .connectTimeout(BaseConstant.CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(BaseConstant.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(BaseConstant.TIME_OUT, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
