/*
 * Shows the message as a long-duration toast in the given context.
 */
package com.app.xiaopiqiu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
