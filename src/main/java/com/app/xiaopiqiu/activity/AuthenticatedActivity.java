/*
 * Read-only view of the cached login user's name and ID card number, taken from BaseApplication
 * when the view is built. getData makes no request, so the values are whatever user
 * BaseApplication last stored.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;

public class AuthenticatedActivity extends BaseActivity {
    private TextView edit_name;
    private TextView edit_idcard;

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_name = (TextView) findViewById(R.id.edit_name);
        edit_idcard = (TextView) findViewById(R.id.edit_idcard);

        edit_name.setText(BaseApplication.getLoginUser().getName());
        edit_idcard.setText(BaseApplication.getLoginUser().getIdcards());
    }

    @Override
    public void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticated;
    }
}
