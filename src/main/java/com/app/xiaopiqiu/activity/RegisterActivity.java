/*
 * Registers an account with a phone number, SMS code and password. Getting a code is a two-step
 * chain: the phone is first looked up with getuserinfobyphone, and only when status 1 returns no
 * user is getphonecode called, whose own status 1 starts a 60-second countdown on tv_getcode. The
 * register button sends the three fields to the server; on status 1 the returned user is stored in
 * BaseApplication as logged in and the screen closes. An agreement dialog is shown as the view is
 * set up, and two links open AgreementActivity.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.AgreeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    private ImageView img_check;
    /**
     * Tracks the checkbox that layout_1 toggles; false and unchecked at start.
     */
    private boolean ifclick = false;

    private TextView tv_getcode;
    /**
     * Created once in initView and started by each successful code request.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // Shown each time initView runs, before the other views are wired.
        AgreeDialog agreeDialog = new AgreeDialog(this, 1);
        agreeDialog.init();
        agreeDialog.showDialog();
        img_check = findViewById(R.id.img_check);

        findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_1 opens AgreementActivity with no extra; tv_2 below passes id 1.
                Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the image between check and uncheck.
                if (ifclick) {
                    ifclick = false;
                    img_check.setImageResource(R.mipmap.uncheck);
                } else {
                    ifclick = true;
                    img_check.setImageResource(R.mipmap.check);
                }
            }
        });
        final EditText usernameEditText = findViewById(R.id.username);
        final EditText passwordEditText = findViewById(R.id.password);
        final EditText code = findViewById(R.id.code);
        // 60 seconds in 1-second steps; MyCountDownTimer decides what each tick shows.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_getcode = findViewById(R.id.tv_getcode);
        // While the countdown runs, onTick keeps this view unclickable, so taps do not send
        // further requests.
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number that the lookup checked is the one getphonecode below gets.
                if (!usernameEditText.getText().toString().trim().equals("")) {
                    LoginUser user = new LoginUser();
                    user.setPhone(usernameEditText.getText().toString().trim());
                    AccountLoader.getInstance().getuserinfobyphone(user, new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // Under status 1, null data means no user came back for this
                                    // number, so a code is requested; any returned user shows the
                                    // already-registered toast and sends nothing.
                                    if (response.body().getData() == null) {
                                        AccountLoader.getInstance().getphonecode(user.getPhone(), new Callback<ResultInfo>() {
                                            @Override
                                            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                                switch (response.body().getStatus() + "") {
                                                    case "1":
                                                        // The countdown starts only after the server
                                                        // accepted the code request, not on the tap itself.
                                                        myCountDownTimer.start();
                                                        break;
                                                    case "2":
                                                    case "3":
                                                        ToastUtils.showLongToast(RegisterActivity.this, response.body().getMessage());
                                                        break;
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<ResultInfo> call, Throwable t) {
                                                Log.e("TAG", t.toString());
                                            }
                                        });
                                    } else {
                                        ToastUtils.showLongToast(RegisterActivity.this, "该手机号已被注册");
                                    }
                                    break;
                                case "2":
                                case "3":
                                    ToastUtils.showLongToast(RegisterActivity.this, response.body().getMessage());
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

                        }
                    });
                } else {
                    ToastUtils.showLongToast(RegisterActivity.this, "请输入手机号");
                }

            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-blank after trimming. The phone is sent trimmed;
                // the password and code as typed.
                if (usernameEditText.getText().toString().trim().equals("") || passwordEditText.getText().toString().trim().equals("") || code.getText().toString().trim().equals("")) {
                    // Shown when any of the three fields is empty or only spaces; no request is
                    // made.
                    ToastUtils.showLongToast(RegisterActivity.this, "请输入手机号、验证码和密码");
                } else {
                    AccountLoader.getInstance().register(usernameEditText.getText().toString().trim(), passwordEditText.getText().toString(), code.getText().toString(), new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // Both the flag and the user are set before finish, so code
                                    // that reads BaseApplication after this screen closes finds
                                    // the new user.
                                    BaseApplication.setIflogin(true);
                                    BaseApplication.setLoginUser(response.body().getData());
                                    finish();
                                    break;
                                case "2":
                                case "3":
                                    ToastUtils.showLongToast(RegisterActivity.this, response.body().getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                            Log.e("TAG", t.toString());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getData() {

    }


    /**
     * Drives tv_getcode during the code cooldown: each tick disables it and shows the seconds
     * left, and the finish restores it.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setClickable(false);//设置不能点击
            // Integer division truncates, so 59,400 ms left shows 59秒 and anything under 1000 ms
            // shows 0秒.
            tv_getcode.setText(millisUntilFinished / 1000 + "秒");//设置倒计时时间
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新获取");
            // Clickable again only once the full minute has run, so a new code can be requested.
            tv_getcode.setClickable(true);//重新获得点击
        }
    }
}
