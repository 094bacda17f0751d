/*
 * Builds a dialog entirely in code, with no layout file: no title, a spinner above one line of
 * text, and no way for the user to cancel it.
 */
package com.app.xiaopiqiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" dialog shown while a request runs; callers show() and cancel() it.
 */
public class loadDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp converted to pixels by the screen density, e.g. 72px at density 3.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // A null or empty message falls back to the default loading text.
        text.setText(msg == null || msg.isEmpty() ? "加载中..." : msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back and outside taps don't close it, so the caller must cancel() it when the request
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }
}
