/*
 * Displays values already held on the application's logged-in user, so it sends no request. The
 * back icon and the confirm button share one listener that closes the screen.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;

/**
 * Last step of identity verification: the check passed; shows the verified name and ID number.
 */
public class Authentication4Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication4;
    }

    @Override
    protected void initView() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.img_back).setOnClickListener(close);
        // The two fields below are filled from BaseApplication.getLoginUser(). That user must
        // already be set when this screen opens, or these calls fail.
        findViewById(R.id.tv_ok).setOnClickListener(close);
        ((TextView) findViewById(R.id.edit_name)).setText(BaseApplication.getLoginUser().getName());
        ((TextView) findViewById(R.id.edit_idcard)).setText(BaseApplication.getLoginUser().getIdcards());
    }

    @Override
    public void getData() {
    }
}
