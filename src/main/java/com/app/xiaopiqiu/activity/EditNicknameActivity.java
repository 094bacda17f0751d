/*
 * Lets the user change the nickname. The field is prefilled from the cached login user in
 * BaseApplication. On submit, a LoginUser carrying only the trimmed nickname is sent through
 * edituserinfo. On success, the returned token is saved under "loginToken", the app is marked as
 * logged in, the returned user replaces the cached one, a toast is shown and the screen closes.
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

public class EditNicknameActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        EditText nickname = findViewById(R.id.nickname);
        // Both null checks must pass before the field is prefilled; otherwise it stays empty.
        if (BaseApplication.getLoginUser() != null) {
            if (BaseApplication.getLoginUser().getNickname() != null) {
                nickname.setText(BaseApplication.getLoginUser().getNickname() + "");
            }
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a nickname of only spaces counts as empty, so it gets the
                // 请填写昵称 toast and no request is sent.
                if (!nickname.getText().toString().trim().equals("")) {
                    // A fresh object with only the nickname set, so the request carries no other
                    // user fields from the cached user.
                    LoginUser l = new LoginUser();
                    l.setNickname(nickname.getText().toString().trim());
                    AccountLoader.getInstance().edituserinfo(l, new retrofit2.Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch ("" + response.body().getStatus()) {
                                case "1":
                                    // The saved token and the cached user are both replaced by the
                                    // server's answer before the screen closes, so later screens
                                    // see the new nickname.
                                    PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                                    BaseApplication.setIflogin(true);
                                    BaseApplication.setLoginUser(response.body().getData());
                                    ToastUtils.showLongToast(EditNicknameActivity.this, "修改成功");
                                    finish();
                                    break;

                                case "2":
                                case "3":
                                    // Statuses 2 and 3 hand the response to LoginUtil.clearlogin,
                                    // and the screen stays open.
                                    LoginUtil.clearlogin(EditNicknameActivity.this, response.body());
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                            // On failure the error is only logged, and the screen stays open so
                            // the user can try again.
                            Log.e("TAG", t.toString());
                        }
                    });
                } else {
                    ToastUtils.showLongToast(EditNicknameActivity.this, "请填写昵称");
                }
            }
        });
    }

    /**
     * Left empty because the screen needs no loading beyond the prefill in initView.
     */
    @Override
    public void getData() {

    }
}
