/*
 * Builds an AlertDialog from fields that the setters fill in. onCreateDialog reads those fields
 * once, so every setter must run before the fragment is shown. The confirm button first has a new
 * UpdateManager download app's url and then calls the caller's positive listener, if there is one.
 * The cancel button passes straight to the negative listener.
 */
package com.app.xiaopiqiu.weight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.xiaopiqiu.net.UpdateManager;
import com.app.xiaopiqiu.protocol.App;

/**
 * The update dialog: title, the new version's description, and a confirm that downloads the
 * version through UpdateManager (with its progress dialog) before the caller's listener runs.
 */
public class BaseDialogFragment extends DialogFragment {
    private String title;
    private String message;
    /**
     * The version offered; the confirm button reads its url, so it must be set before confirm can
     * be pressed.
     */
    private App app;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText == null || positiveText.isEmpty() ? "立即更新" : positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateManager updateManager = new UpdateManager(getActivity());
                        updateManager.setApp(app);
                        // The download is requested before the caller's listener runs, so that
                        // listener sees it already under way.
                        updateManager.showDownloadDialog(app.getUrl());
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(negativeText == null || negativeText.isEmpty() ? "以后再说" : negativeText, negativeListener)
                .create();
    }
}
