// Stand-in for the Alipay identity-verify SDK's logger, which no registry serves: writes to
// android.util.Log.
package com.alipay.mobile.android.verify.logger;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
