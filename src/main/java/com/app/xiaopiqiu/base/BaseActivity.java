package com.app.xiaopiqiu.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs initView() and
 * getData().
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initView looks up views, and getData runs
        // after initView so views and adapters exist when data arrives.
        setContentView(getLayoutId());
        initView();
        getData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void getData();

    /**
     * The screen's ad slot. Ads are shown only while BaseApplication.isIfshow() is set, which this
     * build never does, so the slot stays empty.
     */
    public void openadvertisement() {
    }
}
