/*
 * Wraps one Dialog that init() builds; showDialog and dismissDialog act on that same Dialog.
 */
package com.app.xiaopiqiu.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen. Subclasses give the layout and bind its views;
 * callers run init() once, then showDialog().
 */
public abstract class BaseBottomDialog {
    protected Context context;
    private Dialog dialog;

    public BaseBottomDialog(Context context) {
        this.context = context;
    }

    public void init() {
        // Inflated with no parent, so the window settings below decide the size.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, height fitted to the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Runs after the content is set, so subclasses can find their views in currentView.
        initViews(context, view);
    }

    public void showDialog() {
        // init() must run first; before it dialog is null.
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public abstract void initViews(Context context, View currentView);

    public abstract int getLayoutId();
}
