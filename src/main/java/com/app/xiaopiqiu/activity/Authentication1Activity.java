/*
 * An instruction screen with two exits: back closes it, and next opens AuthenticationActivity and
 * closes this screen.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;

/**
 * First step of identity verification: what it takes, and the way on to AuthenticationActivity.
 */
public class Authentication1Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication1;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Authentication1Activity.this, AuthenticationActivity.class));
                // Finishing here removes this step from the back stack. Backing out of
                // AuthenticationActivity therefore does not return to these instructions.
                finish();
            }
        });
    }

    @Override
    public void getData() {
    }
}
