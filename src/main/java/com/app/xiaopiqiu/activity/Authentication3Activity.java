/*
 * Runs the Alipay identity check for the user passed from step 2. Pressing next takes a biz code
 * from the verify SDK and sends it, with the user's name and ID number, to getCertifyId. That call
 * gets a certify id from the server, asks the server for a url through CertifyId_success, and
 * starts the SDK with all three values. Setting ids marks the launch, so the next onResume calls
 * getQueryList to ask the server for the outcome. A pass goes through changeinfo, which saves the
 * user and opens Authentication4. bizCode, certifyId, ids and loader are fields shared across
 * these callbacks.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Certify;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.QueryListBody;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Authentication3Activity extends BaseActivity {
    private AccountLoader loader;
    private String bizCode;
    /**
     * Server-issued id for this check. getCertifyId sets it, and getQueryList reads it again after
     * the user returns from Alipay.
     */
    private String certifyId;

    /**
     * Set to 1 once the Alipay check has been launched, so the next onResume queries the result.
     * onResume clears it so the query runs once per launch.
     */
    private int ids=0;
    private boolean waitForResult = false;

    private LoginUser loginUser;

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Name and ID number come from the user passed by step 2, and changeinfo later saves this
        // same object.
        loginUser = (LoginUser) getIntent().getSerializableExtra("loginUser");

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK's biz code is kept in the field because the start request built later
                // also carries it.
                bizCode = ServiceFactory.build().getBizCode(Authentication3Activity.this);
                Certify certify = new Certify();
                certify.setCert_name(loginUser.getName());
                certify.setBiz_code(bizCode);
                certify.setCert_no(loginUser.getIdcards());
                certify.setReturn_url("");
                getCertifyId(certify);
            }
        });
    }

    /**
     * 获取认证初始化信息
     */
    public void getCertifyId(Certify certify) {
        if (loader == null) {
            loader = AccountLoader.getInstance();
        }
        loader.getCertifyId(certify, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Two requests chain here: the certify id returned first is sent back
                        // through CertifyId_success, whose data becomes the url passed to the SDK.
                        if (response.body().getData() != null) {
                            certifyId = response.body().getData().toString();
                            if (loader == null) {
                                loader = AccountLoader.getInstance();
                            }
                            Certify certify = new Certify();
                            certify.setCertify_Id(certifyId);
                            loader.CertifyId_success(certify, new Callback<ResultInfo>() {
                                @Override
                                public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                    switch (response.body().getStatus() + "") {
                                        case "1":
                                            if(response.body().getData()!=null){
                                                // ids is set before the SDK opens, so the onResume
                                                // after the user returns from Alipay runs
                                                // getQueryList.
                                                ids=1;
                                                final com.alibaba.fastjson.JSONObject differSceneJSONObject = new com.alibaba.fastjson.JSONObject();
                                                differSceneJSONObject.put("bizCode", bizCode);
                                                differSceneJSONObject.put("url", response.body().getData());
                                                differSceneJSONObject.put("certifyId", certifyId);
                                                ServiceFactory.build().startService(Authentication3Activity.this, differSceneJSONObject, new ICallback() {
                                                    @Override
                                                    public void onResponse(Map<String, String> response) {

                                                        // 9001 sets waitForResult and returns silently. 9000
                                                        // shows nothing here because the outcome comes from
                                                        // the query on resume. Every other status shows a
                                                        // failure toast.
                                                        String resultStatus = response.get("resultStatus");
                                                        if("9001".equals(resultStatus)) {
                                                            waitForResult = true;
                                                            return;
                                                        }else if (!"9000".equals(resultStatus)){
                                                            ToastUtils.showLongToast(Authentication3Activity.this, "认证失败");
                                                        }
                                                    }
                                                });
                                            }
                                            break;
                                        case "2":
                                        case "3":
                                            // Status 2 or 3 in either request clears the login
                                            // through LoginUtil; other statuses and failed calls
                                            // end silently.
                                            LoginUtil.clearlogin(Authentication3Activity.this, response.body());
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResultInfo> call, Throwable t) {

                                }
                            });

                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(Authentication3Activity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {

            }
        });
    }


    /**
     * 认证结果查询，查询认证是否通过
     */
    public void getQueryList() {
        if (loader == null) {
            loader = AccountLoader.getInstance();
        }
        final Certify certify = new Certify();
        // Uses the certifyId stored by getCertifyId; the response data is JSON that is parsed into
        // QueryListBody.
        certify.setCertify_Id(certifyId);
        loader.getQueryList(certify, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // The data is parsed again for each check, always from the same string. A
                        // missing query response counts as failure.
                        if (getStringJsonByEntity(response.body().getData().toString())
                                .getBody().getAlipay_user_certify_open_query_response() != null) {
                            // passed F shows failure, T shows success and saves the user through
                            // changeinfo, and any other value shows nothing.
                            if (getStringJsonByEntity(response.body().getData().toString())
                                    .getBody().getAlipay_user_certify_open_query_response().getPassed().equals("F")) {
                                ToastUtils.showLongToast(Authentication3Activity.this, "认证失败");
                            } else if (getStringJsonByEntity(response.body().getData().toString())
                                    .getBody().getAlipay_user_certify_open_query_response().getPassed().equals("T")) {
                                ToastUtils.showLongToast(Authentication3Activity.this, "认证成功");
                                changeinfo(loginUser);
                            }
                        } else {
                            ToastUtils.showLongToast(Authentication3Activity.this, "认证失败");
                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(Authentication3Activity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
                // Of the requests in this screen, only this one reports network failure to the
                // user.
                ToastUtils.showLongToast(Authentication3Activity.this, "网络异常，请稍后再试");
            }
        });

    }


    /**
     * Sends the user to edituserinfo. On status 1 it stores the returned token and user in the
     * app, opens Authentication4 and closes this screen; status 2 or 3 clears the login.
     */
    public void changeinfo(LoginUser loginUser) {

        if (loader == null) {
            loader = AccountLoader.getInstance();
        }

        loader.edituserinfo(loginUser, new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        Intent intent = new Intent(Authentication3Activity.this, Authentication4Activity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(Authentication3Activity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

            }
        });
    }

    /**
     * Parses a JSON string into QueryListBody with Gson. Any exception while parsing yields a
     * newly constructed QueryListBody instead of being thrown.
     */
    public static QueryListBody getStringJsonByEntity(String response) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, QueryListBody.class);
        } catch (Exception e) {
            return new QueryListBody();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ids == 1){
            // Reset before querying so only the first resume after each launch sends the query.
            ids = 0;
            getQueryList();//唤起支付宝app认证后返回时,查询认证的结果
        }
    }

    @Override
    public void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication3;
    }
}
