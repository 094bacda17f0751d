// Stand-in for the Alipay identity-verify SDK, which no registry serves. It verifies nothing:
// startService answers resultStatus "9000" (flow done) at once, so the app goes on to ask its own
// server for the certification result when the screen resumes.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** The biz code the app sends to its server with the certify request. */
    public String getBizCode(Context context) {
        return "FACE";
    }

    public void startService(Activity activity, JSONObject params, ICallback callback) {
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", "9000");
        callback.onResponse(response);
    }
}
