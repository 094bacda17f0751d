/*
 * Resets a password by phone number in two steps. Tapping the code button first looks the number
 * up with AccountLoader.getuserinfobyphone. Only when that reply has status 1 and carries a user
 * does it ask getphonecode to send a code, and a status-1 reply to that starts a 60-second
 * countdown on the button. The reset button then sends the trimmed phone, new password and code to
 * AccountLoader.reset. On success it stores the returned user as the logged-in one in
 * BaseApplication and closes the screen, while status 2 or 3 replies show the server message as a
 * toast.
 */
package com.app.xiaopiqiu.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {
    /**
     * Kept as a field rather than a local because MyCountDownTimer changes its text and
     * clickability on every tick.
     */
    private TextView tv_getcode;

    @Override
    protected void initView() {
        final EditText usernameEditText = findViewById(R.id.username);
        final EditText passwordEditText = findViewById(R.id.password);
        final EditText code=findViewById(R.id.code);
        // One timer for the screen, 60 000 ms long with a 1 000 ms tick, captured by the
        // code-request callback below.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with a toast asking for the phone number, and the
                // server is not called.
                if(!usernameEditText.getText().toString().equals("")){

                    AccountLoader loader = AccountLoader.getInstance();
                    LoginUser user = new LoginUser();
                    user.setPhone(usernameEditText.getText().toString().trim());
                    loader.getuserinfobyphone(user, new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            // The status is turned into text with "" + so the switch can match it
                            // as a string; any status other than 1, 2 or 3 falls through with no
                            // feedback.
                            switch ("" + response.body().getStatus()){
                                case "1":
                                    // A status-1 reply with no user data means the number has no
                                    // account, so it gets its own toast instead of a code request.
                                    if(response.body().getData()!=null) {
                                        // The code goes to the trimmed number the lookup checked,
                                        // not to what the field holds now.
                                        loader.getphonecode(user.getPhone(), new Callback<ResultInfo>() {
                                            @Override
                                            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                                switch ("" + response.body().getStatus()){
                                                    case "1":
                                                        // The code has been sent, so the countdown begins;
                                                        // its ticks keep tv_getcode disabled until onFinish.
                                                        myCountDownTimer.start();

                                                        break;
                                                    case "2":
                                                    case "3":
                                                        ToastUtils.showLongToast(ResetPasswordActivity.this, response.body().getMessage());
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResultInfo> call, Throwable t) {
                                            }
                                        });


                                    }else {
                                        ToastUtils.showLongToast(ResetPasswordActivity.this, "该手机号不存在");

                                    }
                                    break;
                                case "2":
                                case "3":
                                    ToastUtils.showLongToast(ResetPasswordActivity.this, response.body().getMessage());
                                    break;


                            }

                        }
                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                        }
                    });


                }else {
                    ToastUtils.showLongToast(ResetPasswordActivity.this, "请填写手机号");
                }
            }
        });

        findViewById(R.id.login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty after trimming; otherwise a single toast asks
                // for phone, code and password together and nothing is sent.
                if(!usernameEditText.getText().toString().trim().equals("")&&!passwordEditText.getText().toString().trim().equals("")&&!code.getText().toString().trim().equals("")){
                    // The values are trimmed again here, so surrounding spaces never reach the
                    // server.
                    AccountLoader.getInstance().reset(usernameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(), code.getText().toString().trim(), new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch ("" + response.body().getStatus()){
                                case "1":
                                    // Success also logs the user in: the flag and the returned
                                    // user are stored app-wide before the screen closes.
                                    BaseApplication.setIflogin(true);
                                    BaseApplication.setLoginUser(response.body().getData());
                                    finish();
                                    break;
                                case "2":
                                case "3":
                                    ToastUtils.showLongToast(ResetPasswordActivity.this, response.body().getMessage());
                                    break;


                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                            // Network failures are only logged, and the user sees no message.
                            Log.e("TAG", t.toString());
                        }
                    });




                }else {
                    ToastUtils.showLongToast(ResetPasswordActivity.this, "请输入手机号，验证码和密码");
                }
            }
        });




    }

    @Override
    public void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpassword;
    }

    /**
     * Drives the label and clickability of tv_getcode while a code is pending.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This is set on every tick rather than once at the start, so the button stays
            // disabled for the whole countdown.
            tv_getcode.setClickable(false);
            // Integer division shows whole seconds left; for example, 59 600 ms remaining displays
            // as 59.
            tv_getcode.setText(millisUntilFinished / 1000+"秒");

        }

        @Override
        public void onFinish() {
            // Re-enables the button with a retry label so that another code can be requested.
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }


}
