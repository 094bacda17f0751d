/*
 * Binds an email address to the account by sending a verification mail and then polling until the
 * server reports the binding done. The submit button posts the address with sengmail. On status 1
 * it locks the button, shows tv_query and schedules timerTask on the shared Timer, which calls
 * getInfo every second after a two-second delay. getInfo fetches the current user, refreshes the
 * stored token and cached user, and closes the screen once getBindEmailTask is no longer 1.
 * onDestroy cancels the timer so polling stops when the screen goes away.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Email;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//邮箱绑定界面
public class EmailActivity extends BaseActivity {

    private EditText edit_email;
    private Button login;
    private TextView tv_query;

    /**
     * One Timer per screen, final so that onDestroy cancels the same instance timerTask was
     * scheduled on.
     */
    private final Timer timer = new Timer();

    @Override
    public void getData() {
    }

    @Override
    protected void initView() {
        edit_email=(EditText)findViewById(R.id.edit_email);
        tv_query=(TextView)findViewById(R.id.tv_query);
        // Prefills the field with the email already on the cached user, if there is one.
        if(BaseApplication.getLoginUser()!=null) {
            if (BaseApplication.getLoginUser().getEmail() != null) {
                edit_email.setText(BaseApplication.getLoginUser().getEmail());
            }
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailActivity.this.finish();
            }
        });
        login=(Button)findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a prompt; otherwise the trimmed address is sent.
                if(edit_email.getText().toString().equals("")){
                    ToastUtils.showLongToast(EmailActivity.this,"请输入邮箱地址");
                }else{
                    Email email=new Email();
                    email.setEmail(edit_email.getText().toString().trim());
                    AccountLoader.getInstance().sengmail(email, new Callback<ResultInfo>() {
                        @Override
                        public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // Any exception from these steps is caught and dropped;
                                    // Timer.schedule, for one, throws IllegalStateException if the
                                    // timer was cancelled or the task was already scheduled.
                                    try {
                                        login.setBackgroundResource(R.drawable.container_login_1);
                                        login.setText("我已发送");
                                        // Disabling the button keeps a second tap from sending
                                        // another mail and scheduling the same task again.
                                        login.setEnabled(false);
                                        tv_query.setVisibility(View.VISIBLE);
                                        ToastUtils.showLongToast(EmailActivity.this, "邮件已经发送至邮箱，请前往邮箱验证");
                                        // Delay 2000 ms, period 1000 ms: the first check runs at 2
                                        // s, then at 3 s, 4 s and so on until the timer is
                                        // cancelled.
                                        timer.schedule(timerTask, 2000, 1000);//2秒后开始，每秒查询一次绑定状态
                                    }catch (Exception e){

                                    }
                                    break;
                                case "2":
                                    LoginUtil.clearlogin(EmailActivity.this,response.body());
                                    break;
                                case "3":
                                    LoginUtil.clearlogin(EmailActivity.this,response.body());
                                    break;
                                default:
                                    break;
                            }
                        }
                        @Override
                        public void onFailure(Call<ResultInfo> call, Throwable t) {
                            ToastUtils.showLongToast(EmailActivity.this, "网络异常，请稍后再试");
                        }
                    });
                }
            }
        });
    }
    /**
     * Runs on the Timer's own background thread, once per period, and only calls getInfo.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            getInfo();//去获取任务信息
        }
    };
    public void getInfo(){
        // An empty LoginUser is sent; no fields are set on it before the call.
        LoginUser user = new LoginUser();
        AccountLoader.getInstance().getuserinfo(user, new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Every successful poll refreshes the saved token and cached user, even
                        // while binding is still pending.
                        PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        // A value of 1 leaves the screen open so the next tick checks again; any
                        // other value shows 绑定成功 and finishes the screen.
                        if(response.body().getData().getBindEmailTask()==1){
                        }else{
                            ToastUtils.showLongToast(EmailActivity.this,"绑定成功");
                            EmailActivity.this.finish();
                        }
                        break;
                    case "2":
                        // Statuses 2 and 3 go to LoginUtil.clearlogin with the reply body, as in
                        // the mail-sending call.
                        LoginUtil.clearlogin(EmailActivity.this,response.body());
                        break;
                    case "3":
                        LoginUtil.clearlogin(EmailActivity.this,response.body());
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops all further runs of timerTask, so polling does not outlive the screen.
        if(timer!=null)
            timer.cancel();
    }
}
