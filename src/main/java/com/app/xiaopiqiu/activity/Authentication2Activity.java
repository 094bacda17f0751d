/*
 * Payment step before Authentication3, in which the user pays through Alipay. Pressing next shows
 * a loading dialog, and getpay asks the server for an order string for the user's name. It then
 * runs the Alipay PayTask on a worker thread and posts the result to mHandler. A paid result, and
 * also every onResume, calls getInfo, which reloads the user from the server, stores it in
 * BaseApplication and opens Authentication3 once the user's authenticatePayStatus is 1. The user
 * received from the intent supplies the name and is forwarded to the next step.
 */
package com.app.xiaopiqiu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Certify;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.utils.loadDialogUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Authentication2Activity extends BaseActivity {
    /**
     * Shown when next is pressed, and cancelled by both callbacks of getpay and by getInfo.
     */
    private Dialog loadingDialog;

    private AccountLoader loader;
    private LoginUser loginUser;
    private String bizCode;

    /**
     * Receives the payV2 result from the worker thread as message 1. When Alipay answers paid
     * ("9000"), getInfo asks the server, which alone decides whether step 3 opens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The worker thread puts payV2's result map in obj, so this cast matches what
                    // getpay sends.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    if ("9000".equals(result.get("resultStatus"))) {
                        getInfo();
                    } else {
                        // The memo from the result is appended when present, so the user sees why
                        // the payment stopped.
                        ToastUtils.showLongToast(Authentication2Activity.this, TextUtils.isEmpty(result.get("memo")) ? "支付未完成" : "支付未完成：" + result.get("memo"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        loadingDialog = loadDialogUtils.createLoadingDialog(this, "");
        // The user passed in from the previous step supplies the name for the pay request and is
        // forwarded to step 3.
        loginUser = (LoginUser) getIntent().getSerializableExtra("loginUser");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                getpay();
            }
        });
        findViewById(R.id.register_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web address in the app chosen for ACTION_VIEW. This screen stays
                // underneath, so onResume calls getInfo on return.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://m.alipay.com/ZCAWH1C");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

    }

    /**
     * 支付宝认证业务
     */
    public void getpay() {
        if (loader == null) {
            loader = AccountLoader.getInstance();
        }
        Certify certify = new Certify();
        // Only the certificate name is filled in; the server answers with the order string that is
        // handed to payV2.
        certify.setCert_name(loginUser.getName());
        loader.aliPaylogic(certify, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, final Response<ResultInfo> response) {
                // The loading dialog ends as soon as the server answers, before Alipay opens.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                switch (response.body().getStatus() + "") {
                    case "1":
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(Authentication2Activity.this);
                                // payV2 waits for the user to finish in Alipay, so it runs on this
                                // worker thread. Its result is sent to mHandler as message 1 and
                                // handled on the main thread.
                                Map<String, String> result = alipay.payV2(response.body().getData().toString(), true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        break;
                    case "2":
                    case "3":
                        // Status 2 or 3 hands the body to LoginUtil.clearlogin; other statuses do
                        // nothing.
                        LoginUtil.clearlogin(Authentication2Activity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        });
    }


    /**
     * Reloads the user from the server and stores the token and user in the app. It moves to step
     * 3 only if the fresh user's authenticatePayStatus is 1; otherwise the screen stays as it is.
     */
    public void getInfo() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        if (loader == null) {
            loader = AccountLoader.getInstance();
        }
        loader.getuserinfo(new LoginUser(), new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Saving the token, login flag and user here means later screens read the
                        // refreshed record.
                        PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        if (response.body().getData().getAuthenticatePayStatus() == 1) {
                            Intent intent = new Intent(Authentication2Activity.this, Authentication3Activity.class);
                            // Step 3 gets the user this screen received, not the freshly loaded
                            // one.
                            intent.putExtra("loginUser", loginUser);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(Authentication2Activity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume lets the screen move on when the user returns with the payment
        // already recorded, and this includes the first resume after creation.
        getInfo();
    }

    @Override
    public void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication2;
    }
}
