/*
 * Lets a logged-in user replace the phone number on their account in two steps. Tapping the
 * get-code label first looks up the typed number on the server. Only when that lookup returns
 * status 1 with no user data does it request a verification code and start a 60-second countdown
 * that blocks new requests. Tapping the submit button sends the new number and the entered code
 * through edituserinfo, then stores the returned token and user as the app-wide login state.
 * During the code request, status 2 or 3 replies are shown as toasts; on submit they go to
 * LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import retrofit2.Callback;
import retrofit2.Response;

//修改手机号界面
public class EditPhoneActivity extends BaseActivity {

    /**
     * Kept as a field rather than a local because the countdown timer's onTick and onFinish update
     * it long after initView has returned.
     */
    private TextView tv_getcode;

    @Override
    public void getData() {
    }

    @Override
    protected void initView() {
        final EditText newphone=(EditText)findViewById(R.id.newphone);
        final EditText code=(EditText)findViewById(R.id.code);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        // The current number is read from BaseApplication.getLoginUser() with no null check, so
        // this screen expects a cached login user to exist when it opens.
        tv_title.setText("当前手机号为"+ BaseApplication.getLoginUser().getPhone()+",修改后"+"下次请使用新的手机号登录");
        // One timer instance is shared by every code request; 60000 ms in total with a 1000 ms
        // tick, and each tick shows whole seconds, so 45300 ms left displays as 45秒.
        final MyCountDownTimer myCountDownTimer = new MyCountDownTimer( 1000*60, 1000);//60秒
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPhoneActivity.this.finish();
            }
        });
        tv_getcode=(TextView)findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refused before any network call; the number actually sent
                // below is trimmed of surrounding spaces.
                if(!newphone.getText().toString().equals("")){
                final AccountLoader  loader = AccountLoader.getInstance();
                    LoginUser user = new LoginUser();
                    user.setPhone(newphone.getText().toString().trim());
                    // First request: looks up an account by the new number, so a number that
                    // already has an account is refused before any code is sent.
                    loader.getuserinfobyphone(user, new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            // Concatenating the status with an empty string turns it into text so
                            // the switch can match "1", "2" or "3"; other values fall through with
                            // no action.
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // Status 1 with null data means no account holds this number,
                                    // and that is the only path that goes on to request a code;
                                    // returned data leads to the already-registered toast instead.
                                    if(response.body().getData()==null){
                                            // The code request is made inside the lookup's reply,
                                            // so the two calls always run in this order and never
                                            // overlap.
                                            loader.getphonecode(user.getPhone(), new Callback<ResultInfo>() {
                                                @Override
                                                public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                                    switch (response.body().getStatus() + "") {
                                                        case "1":
                                                            // The countdown starts only after the server
                                                            // confirms the code was sent; until then the label
                                                            // stays clickable.
                                                            myCountDownTimer.start();
                                                            break;
                                                        case "2":
                                                            ToastUtils.showLongToast(EditPhoneActivity.this, response.body().getMessage());
                                                            break;
                                                        case "3":
                                                            ToastUtils.showLongToast(EditPhoneActivity.this, response.body().getMessage());
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ResultInfo> call, Throwable t) {

                                                }
                                            });
                                        }else {
                                            ToastUtils.showLongToast(EditPhoneActivity.this, "该手机号已被注册");
                                        }
                                    break;
                                case "2":
                                    ToastUtils.showLongToast(EditPhoneActivity.this, response.body().getMessage());
                                    break;
                                case "3":
                                    ToastUtils.showLongToast(EditPhoneActivity.this, response.body().getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

                        }
                    });
                }else{
                    ToastUtils.showLongToast(EditPhoneActivity.this,"请输入手机号");
                }
            }
        });
        // Submit button: both the new number and the code must be non-empty after trimming before
        // edituserinfo is called.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newphone.getText().toString().trim().equals("")||code.getText().toString().trim().equals("")){
                    ToastUtils.showLongToast(EditPhoneActivity.this,"请填写完整");
                    return;
                }else{
                    // Only phone and code are filled in, so this request carries just the fields
                    // this screen changes.
                    LoginUser loginUser=new LoginUser();
                    loginUser.setPhone(newphone.getText().toString().trim());
                    loginUser.setCode(code.getText().toString().trim());
                    AccountLoader.getInstance().edituserinfo(loginUser, new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // On success the reply's login token is saved under
                                    // "loginToken", and the returned user replaces the cached one,
                                    // so later screens read the new number.
                                    PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                                    BaseApplication.setIflogin(true);
                                    BaseApplication.setLoginUser(response.body().getData());
                                    ToastUtils.showLongToast(EditPhoneActivity.this, "修改成功");
                                    EditPhoneActivity.this.finish();
                                    break;
                                case "2":
                                    // Statuses 2 and 3 are both handed to LoginUtil.clearlogin
                                    // together with the whole reply body.
                                    LoginUtil.clearlogin(EditPhoneActivity.this, response.body());
                                    break;
                                case "3":
                                    LoginUtil.clearlogin(EditPhoneActivity.this, response.body());
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                            Log.e("TAG",t.toString());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editphone;
    }

    /**
     * Drives the get-code label. Each tick disables clicks and shows the seconds left. onFinish
     * restores the label as a retry prompt and makes it clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Applied on every tick rather than once at start, so the label stays unclickable for
            // the whole countdown.
            tv_getcode.setClickable(false);
            tv_getcode.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // Clicking is allowed again only here, once the 60 seconds have run out, and the label
            // switches to the retry text.
            tv_getcode.setText("重新获取");
            tv_getcode.setClickable(true);
        }
    }
}
