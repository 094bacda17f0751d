/*
 * Sets the user's pay password from two ItemPasswordLayout entries that must match. A match sends
 * a LoginUser carrying only the pay password to edituserinfo. On status 1, the returned user and
 * its login token replace the stored login state and the screen closes.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.ItemPasswordLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPasswordActivity extends BaseActivity {
    private ItemPasswordLayout passwordLayout1, passwordLayout2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paypassword;
    }

    @Override
    public void getData() {

    }

    @Override
    protected void initView() {
        passwordLayout1 = (ItemPasswordLayout) findViewById(R.id.paypassword1);
        passwordLayout2 = (ItemPasswordLayout) findViewById(R.id.paypassword2);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries must be non-null and non-empty. Failing this and entering two
                // different passwords show the same message.
                if (passwordLayout1.getStrPassword() != null && passwordLayout2.getStrPassword() != null && !passwordLayout1.getStrPassword().equals("") && !passwordLayout2.getStrPassword().equals("")) {
                    if (passwordLayout1.getStrPassword().equals(passwordLayout2.getStrPassword())) {
                        // A new LoginUser with only payPassword set is sent, rather than the
                        // cached login user.
                        LoginUser loginuser = new LoginUser();
                        loginuser.setPayPassword(passwordLayout1.getStrPassword());
                        changeinfo(loginuser);
                    } else {
                        ToastUtils.showLongToast(PayPasswordActivity.this, "两次密码不一致且不能为空");
                    }

                } else {
                    ToastUtils.showLongToast(PayPasswordActivity.this, "两次密码不一致且不能为空");
                }
            }
        });
    }

    /**
     * On status 1, the user returned by the server becomes the application's login user, so later
     * screens read the updated record.
     */
    public void changeinfo(LoginUser loginuser) {
        AccountLoader accountLoader = AccountLoader.getInstance();
        accountLoader.edituserinfo(loginuser, new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        //成功
                        PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        ToastUtils.showLongToast(PayPasswordActivity.this, "设置成功");
                        finish();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(PayPasswordActivity.this, response.body());
                        break;
                }
            }

            // A failure shows no message and does not close the screen, so the user stays on the
            // form.
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
            }
        });
    }
}
