/*
 * Static screen whose only action is the back button; nothing is fetched, so getData stays empty.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;

/**
 * The sign-in rules (the text is in the layout).
 */
public class SignrulesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signrules;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getData() {
    }
}
