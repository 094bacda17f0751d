/*
 * Every Call-returning service method is wrapped so enqueue turns bodyless responses into
 * failures; the one Retrofit built in the constructor serves every service that createService
 * makes.
 */
package com.app.xiaopiqiu.net;

import android.os.Handler;
import android.os.Looper;

import com.app.xiaopiqiu.net.constant.BaseConstant;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one base URL: OkHttp with BaseInterceptor (the login token
 * header) and the BaseConstant timeouts, Gson for the bodies, callbacks on the main thread. A
 * response without a body (an HTTP error status, or no content) reaches the callback's onFailure,
 * so onResponse always has a ResultInfo to read.
 */
public class RetrofitManager {
    /**
     * Built once per manager; every service from createService shares its client, converter and
     * adapters.
     */
    private final Retrofit retrofit;

    public RetrofitManager(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor())
                .connectTimeout(BaseConstant.CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(BaseConstant.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(BaseConstant.TIME_OUT, TimeUnit.SECONDS)
                .build();
        // Posting to the main looper's handler puts every callback on the UI thread, so callers
        // can touch views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new BodyCallAdapterFactory())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public <T> T createService(Class<T> service) {
        // Each service method that returns Call gets a BodyCall through the factory below.
        return retrofit.create(service);
    }

    /**
     * Adds the null-body rule on top of Retrofit's usual Call adapter rather than replacing it.
     */
    private static class BodyCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for other return types lets Retrofit look for another factory.
            if (getRawType(returnType) != Call.class) return null;
            // nextCallAdapter skips this factory and finds the built-in adapter, which does the
            // real work.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> next =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    // Same response type, so Gson still converts to the type the service method
                    // declares.
                    return next.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    // The built-in call is wrapped, so only enqueue behaves differently.
                    return new BodyCall(next.adapt(call));
                }
            };
        }
    }

    /**
     * Forwards everything to the wrapped call; only enqueue changes what the callback sees.
     */
    private static class BodyCall implements Call<Object> {
        private final Call<Object> call;

        BodyCall(Call<Object> call) {
            this.call = call;
        }

        @Override
        public void enqueue(final Callback<Object> callback) {
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> c, Response<Object> response) {
                    // Retrofit gives a null body for a non-2xx status and for empty bodies such as
                    // a 204; both become failures here.
                    if (response.body() == null) {
                        // HttpException keeps the response, so onFailure can still read its code;
                        // the callback is handed the wrapper, not the inner call.
                        callback.onFailure(BodyCall.this, new HttpException(response));
                    } else {
                        callback.onResponse(BodyCall.this, response);
                    }
                }

                @Override
                public void onFailure(Call<Object> c, Throwable t) {
                    // Network and conversion errors pass through unchanged.
                    callback.onFailure(BodyCall.this, t);
                }
            });
        }

        @Override
        public Response<Object> execute() throws IOException {
            // A synchronous call is not filtered: its response can still have a null body.
            return call.execute();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public Call<Object> clone() {
            // The clone is wrapped again so a repeated call keeps the null-body rule.
            return new BodyCall(call.clone());
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public Timeout timeout() {
            return call.timeout();
        }
    }
}
