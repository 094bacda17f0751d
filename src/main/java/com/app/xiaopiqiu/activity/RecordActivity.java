/*
 * Collects a recharge amount and pays it through Alipay. The field price holds either one of five
 * preset amounts, set by tapping layout_1 to layout_5, or the marker "500+", set by the sixth tile
 * or by focusing or editing edit_price, which tells submit to read the typed text instead. Submit
 * sends the amount to the server with AccountLoader.aliPayRecharge. On status 1 the returned data
 * is handed to the Alipay SDK's payV2 on a new thread, and the result comes back as a message to
 * mHandler on the main thread, which closes the screen when the payment succeeded.
 */
package com.app.xiaopiqiu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Certify;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordActivity extends BaseActivity {

    /**
     * Free-entry amount field; gaining focus or any edit selects the sixth tile.
     */
    private EditText edit_price;
    /**
     * Amount tiles: layout_1 to layout_5 select 10, 50, 100, 200 and 500, and layout_6 selects the
     * typed amount. The selected tile gets background_cheng4 and every other tile
     * background_cheng5.
     */
    private LinearLayout layout_1, layout_2, layout_3, layout_4, layout_5, layout_6;

    private int id = 1;
    /**
     * Chosen amount as it is sent to the server, or "500+" when submit must read edit_price
     * instead. Starts at "100", so submitting before any tap or edit pays 100.
     */
    private String price = "100";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        id = getIntent().getIntExtra("id", 1);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_price = findViewById(R.id.edit_price);
        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        layout_4 = findViewById(R.id.layout_4);
        layout_5 = findViewById(R.id.layout_5);
        layout_6 = findViewById(R.id.layout_6);

        // Only gaining focus acts; losing focus changes nothing, so a tile tapped afterwards keeps
        // its own amount.
        edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    price = "500+";
                    layout_1.setBackgroundResource(R.drawable.background_cheng5);
                    layout_2.setBackgroundResource(R.drawable.background_cheng5);
                    layout_3.setBackgroundResource(R.drawable.background_cheng5);
                    layout_4.setBackgroundResource(R.drawable.background_cheng5);
                    layout_5.setBackgroundResource(R.drawable.background_cheng5);
                    layout_6.setBackgroundResource(R.drawable.background_cheng4);
                }
            }
        });

        edit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change to the text, including the setText("") in each preset tile
            // handler below. Those handlers clear the field before assigning their price, so this
            // reset is overwritten and not the other way round.
            @Override
            public void afterTextChanged(Editable s) {
                price = "500+";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng4);
            }
        });
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") notifies the TextWatcher above, which sets price to "500+" and
                // highlights layout_6; doing it first lets the next lines replace both. Moving it
                // after price = "10" would leave price at "500+" with layout_6 highlighted.
                edit_price.setText("");
                price = "10";
                layout_1.setBackgroundResource(R.drawable.background_cheng4);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng5);
            }
        });
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as layout_1: clear the field first, then set 50 and the highlights.
                edit_price.setText("");
                price = "50";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng4);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng5);
            }
        });
        layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order again: clearing comes before price = "100".
                edit_price.setText("");
                price = "100";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng4);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng5);
            }
        });
        layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_price.setText("");
                price = "200";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng4);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng5);
            }
        });
        layout_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order: clearing comes before price = "500", so the watcher's "500+" is
                // replaced.
                edit_price.setText("");
                price = "500";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng4);
                layout_6.setBackgroundResource(R.drawable.background_cheng5);
            }
        });
        layout_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the preset tiles, this keeps the typed text, since submit reads it when
                // price is "500+".
                price = "500+";
                layout_1.setBackgroundResource(R.drawable.background_cheng5);
                layout_2.setBackgroundResource(R.drawable.background_cheng5);
                layout_3.setBackgroundResource(R.drawable.background_cheng5);
                layout_4.setBackgroundResource(R.drawable.background_cheng5);
                layout_5.setBackgroundResource(R.drawable.background_cheng5);
                layout_6.setBackgroundResource(R.drawable.background_cheng4);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler above sets a non-empty value, so this toast only shows if price is
                // emptied elsewhere.
                if (price == null || price.equals("")) {
                    ToastUtils.showLongToast(RecordActivity.this, "请选择充值金额");
                } else {
                    // Preset amounts are sent as they are; "500+" falls to the else branch, which
                    // checks the typed amount first.
                    if (!price.equals("500+")) {
                        Certify certify = new Certify();
                        // The amount goes as a string, for example "50" after tapping layout_2.
                        certify.setTotalAmount(price);
                        AccountLoader.getInstance().aliPayRecharge(certify, new Callback<ResultInfo>() {
                            @Override
                            public void onResponse(Call<ResultInfo> call, final Response<ResultInfo> response) {
                                // Status is concatenated to a string so the switch works on a
                                // number or a string alike. Statuses 2 and 3 clear the login, and
                                // any other status is ignored. An HTTP error reaches onFailure.
                                switch (response.body().getStatus() + "") {
                                    case "1":
                                        // payV2 is called on a new thread rather than the main
                                        // thread, so the UI is not blocked while the payment flow
                                        // runs; its result map travels to mHandler with what = 1,
                                        // so the toast and finish happen on the main thread.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(RecordActivity.this);
                                                // The server's data, turned to a string, is the
                                                // order string given to payV2; true asks the SDK to
                                                // show its loading indicator.
                                                Map<String, String> result = alipay.payV2(response.body().getData().toString(), true);
                                                Log.i("msp", result.toString());
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // A new thread is started for each status-1 response, so
                                        // each tap that reaches status 1 starts its own payment.
                                        new Thread(payRunnable).start();
                                        break;
                                    case "2":
                                    case "3":
                                        LoginUtil.clearlogin(RecordActivity.this, response.body());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultInfo> call, Throwable t) {

                            }
                        });
                    } else {
                        // This local price shadows the field: from here it is the trimmed typed
                        // text, so " 800 " becomes "800", while the field itself stays "500+".
                        String price = edit_price.getText().toString().trim();
                        // An empty field shows the prompt and makes no request.
                        if (price.equals("")) {
                            ToastUtils.showLongToast(RecordActivity.this, "请输入大于500的充值金额");
                        } else {
                            // parseDouble takes a whole or decimal amount of any size, as the
                            // server does. Exactly 500 is rejected, and so is an empty field,
                            // which the check above catches.
                            if (Double.parseDouble(price) > 500) {
                                Certify certify = new Certify();
                                // The trimmed text is sent as typed, for example "800" or "0800",
                                // not the parsed number.
                                certify.setTotalAmount(price);
                                // Response handling matches the preset path above, only for the
                                // typed amount.
                                AccountLoader.getInstance().aliPayRecharge(certify, new Callback<ResultInfo>() {
                                    @Override
                                    public void onResponse(Call<ResultInfo> call, final Response<ResultInfo> response) {
                                        switch (response.body().getStatus() + "") {
                                            case "1":
                                                Runnable payRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PayTask alipay = new PayTask(RecordActivity.this);
                                                        Map<String, String> result = alipay.payV2(response.body().getData().toString(), true);
                                                        Log.i("msp", result.toString());
                                                        Message msg = new Message();
                                                        msg.what = 1;
                                                        msg.obj = result;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                };
                                                new Thread(payRunnable).start();
                                                break;
                                            case "2":
                                            case "3":
                                                LoginUtil.clearlogin(RecordActivity.this, response.body());
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResultInfo> call, Throwable t) {

                                    }
                                });
                            } else {
                                // Reached for typed amounts of 500 or less, for example "300" or
                                // exactly "500".
                                ToastUtils.showLongToast(RecordActivity.this, "请输入大于500的充值金额");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    /**
     * Receives the Alipay result as msg.obj with what = 1. resultStatus "9000" is paid: the coins
     * come from the server, so the screen just closes. Anything else leaves it open for another try.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what = 1 is the only code this class sends; any other code is ignored.
            switch (msg.what) {
                case 1:
                    // msg.obj is the map that payV2 returned in one of the payment threads above.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    if ("9000".equals(result.get("resultStatus"))) {
                        ToastUtils.showLongToast(RecordActivity.this, "充值成功");
                        finish();
                    } else {
                        // The memo from the result is appended after the colon when it is
                        // non-empty; otherwise the toast shows just 支付未完成.
                        ToastUtils.showLongToast(RecordActivity.this, TextUtils.isEmpty(result.get("memo")) ? "支付未完成" : "支付未完成：" + result.get("memo"));
                    }
                    break;
            }
        }
    };
}
