/*
 * Sends the phone and password fields to AccountLoader.userLogin. A status 1 reply saves the login
 * token in preferences, marks the application logged in, stores the user and closes the screen.
 * Registration and password reset are opened on top of this screen. onResume closes it when either
 * of them left a logged-in user behind.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by phone and password; also the way to registration and to a password reset, which log
 * the user in themselves, so the screen closes once a user is logged in.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Declared final so the login click listener can read them.
        final EditText usernameEditText = findViewById(R.id.username);
        final EditText passwordEditText = findViewById(R.id.password);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before checking and sending. The password is checked
                // trimmed but sent as typed, so " ab " passes the check and is sent with its
                // spaces.
                String phone = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString();
                if (phone.equals("") || password.trim().equals("")) {
                    ToastUtils.showLongToast(LoginActivity.this, "请输入手机号和密码");
                    return;
                }
                AccountLoader.getInstance().userLogin(phone, password, new Callback<ResultInfo<LoginUser>>() {
                    @Override
                    public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                        switch (response.body().getStatus() + "") {
                            case "1":
                                // The token goes into preferences under loginToken, then the
                                // in-memory flag and user are set. onResume here and MainActivity
                                // check that flag.
                                PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                                BaseApplication.setIflogin(true);
                                BaseApplication.setLoginUser(response.body().getData());
                                finish();
                                break;
                            case "2":
                            case "3":
                                // Statuses 2 and 3 show the server's message and keep the screen
                                // open for another try. Other statuses do nothing.
                                ToastUtils.showLongToast(LoginActivity.this, response.body().getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                        // A network failure is only logged, and the user sees no message.
                        Log.e("TAG", t.toString());
                    }
                });
            }
        });
    }

    @Override
    public void getData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from registration or a reset that logged the user in.
        if (BaseApplication.isIflogin()) {
            finish();
        }
    }
}
