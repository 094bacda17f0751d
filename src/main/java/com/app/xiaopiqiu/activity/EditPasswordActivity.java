/*
 * Changes the password from three fields: old password, new password and repeat. The submit
 * handler checks them in order, stopping at the first problem with a toast. All three must be
 * non-empty after trimming, the old one must equal the cached login user's password, and the two
 * new entries must match. Only then does it send the new and old passwords through edituserinfo. A
 * status 1 answer saves the new token and user the same way the nickname screen does, then closes.
 */
package com.app.xiaopiqiu.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

public class EditPasswordActivity extends BaseActivity {

    @Override
    protected void initView() {
        EditText old_password = findViewById(R.id.old_password);
        EditText new_password = findViewById(R.id.new_password);
        EditText new_password2 = findViewById(R.id.new_password2);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any field that is blank after trimming stops here with 请输入旧密码与新密码, before the
                // other checks run.
                if (!old_password.getText().toString().trim().equals("") &&
                        !new_password.getText().toString().trim().equals("") && !new_password2.getText().toString().trim().equals("")) {
                    // The old password is checked on the device against the password held in the
                    // cached login user, so this step relies on BaseApplication holding a
                    // logged-in user. Example: typing "abc " trims to "abc" and passes if the
                    // cached password is "abc".
                    if (old_password.getText().toString().trim().equals(BaseApplication.getLoginUser().getPassword())) {
                        // Example: "123456" and "12345" differ, so the user gets 两次密码不一致 and no
                        // request is sent.
                        if (new_password.getText().toString().trim().equals(new_password2.getText().toString().trim())) {
                            // The request carries both the new password and the old password, and
                            // nothing else.
                            LoginUser l = new LoginUser();
                            l.setPassword(new_password.getText().toString().trim());
                            l.setOldPassword(old_password.getText().toString().trim());
                            AccountLoader.getInstance().edituserinfo(l, new retrofit2.Callback<ResultInfo<LoginUser>>() {
                                @Override
                                public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                                    switch ("" + response.body().getStatus()) {
                                        case "1":
                                            // The stored token and cached user are replaced from
                                            // the response. This keeps the next old-password check
                                            // in sync with whatever password the server now
                                            // returns.
                                            PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                                            BaseApplication.setIflogin(true);
                                            BaseApplication.setLoginUser(response.body().getData());
                                            ToastUtils.showLongToast(EditPasswordActivity.this, "修改成功");
                                            finish();
                                            break;
                                        case "2":
                                        case "3":
                                            // Statuses 2 and 3 go to LoginUtil.clearlogin. Other
                                            // statuses leave the screen open with no message.
                                            LoginUtil.clearlogin(EditPasswordActivity.this, response.body());
                                            break;
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                                    // Failure is only logged, and the entered passwords stay in
                                    // the fields.
                                    Log.e("TAG", t.toString());
                                }
                            });

                        } else {
                            ToastUtils.showLongToast(EditPasswordActivity.this, "两次密码不一致");
                        }
                    } else {
                        ToastUtils.showLongToast(EditPasswordActivity.this, "请输入正确的密码");
                    }

                } else {
                    ToastUtils.showLongToast(EditPasswordActivity.this, "请输入旧密码与新密码");
                }
            }
        });
    }

    /**
     * Left empty because this screen loads nothing.
     */
    @Override
    public void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editpassword;
    }
}
