package com.app.xiaopiqiu.utils;

import android.app.Activity;
import android.util.Log;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Confirmation shown before an ad starts an app download. The SDK's own dialog is used, so
 * USE_CUSTOM_DIALOG is false and the listener below only logs.
 */
public class DownloadConfirmHelper {
    private static final String TAG = "DownloadConfirmHelper";

    /**
     * While this stays false, callers rely on the SDK's own confirmation dialog.
     */
    public static final boolean USE_CUSTOM_DIALOG = false;

    /**
     * This only logs the info url. It shows no dialog of its own.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String infoUrl) {
            Log.d(TAG, "download confirm requested: " + infoUrl);
        }
    };
}
