/*
 * Settings screen where each row opens another screen, while logout clears the stored login in
 * place and closes this screen.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;

/**
 * Settings: the login password, the pay password (after the login password is confirmed), the
 * update check, and logout.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the login password change.
        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, EditPasswordActivity.class));
            }
        });
        findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id 0: after the login password, VerificationActivity opens the pay password.
                Intent intent = new Intent(SettingActivity.this, VerificationActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the update check.
                startActivity(new Intent(SettingActivity.this, UpdateActivity.class));
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same logout LoginUtil does, without opening the login screen.
                BaseApplication.setLoginUser(new LoginUser());
                // setLoginUser with an empty LoginUser overwrites the saved user, and this stores
                // the "iflogin" flag as false, so BaseApplication.onCreate starts logged out on
                // the next launch.
                BaseApplication.setIflogin(false);
                // The saved login token is dropped as well.
                PreferenceUtil.remove("loginToken");
                // Only this screen closes; the one below it shows next.
                finish();
            }
        });
    }

    /**
     * Nothing to load; every row is fixed in the layout.
     */
    @Override
    public void getData() {
    }
}
