// Stand-in for the Alipay payment SDK (com.alipay.sdk), which no registry serves. No payment is
// made: payV2 answers "user cancelled" (resultStatus 6001) unless a test has called
// answerPaidForTests(true), in which case it answers paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Test-only switch; nothing in the app sets it. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /** Returns the result map with "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
