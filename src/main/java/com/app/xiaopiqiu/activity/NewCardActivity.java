/*
 * Collects bank card details from five text fields and submits them as a Card through
 * AccountLoader.addcard. Nothing is sent unless every field is non-empty and the two bank-name
 * fields pass the keyword check. The activity closes on a status 1 answer and otherwise stays
 * open.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.EditText;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCardActivity extends BaseActivity {
    private EditText tv_name, tv_id, tv_idcard, tv_bank, tv_bankname;
    private int pointype = 1;
    private int id = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newcard;
    }

    @Override
    public void getData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_id = (EditText) findViewById(R.id.tv_id);
        tv_idcard = (EditText) findViewById(R.id.tv_idcard);
        tv_bank = (EditText) findViewById(R.id.tv_bank);
        tv_bankname = (EditText) findViewById(R.id.tv_bankname);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is tested on untrimmed text, so a field holding only spaces passes
                // this check and is sent as an empty string after trimming.
                if (!tv_name.getText().toString().equals("") && !tv_id.getText().toString().equals("") && !tv_idcard.getText().toString().equals("")
                        && !tv_bank.getText().toString().equals("") && !tv_bankname.getText().toString().equals("")) {
                    //          银行名需含“银行”，开户行需含“行”
                    if (tv_bank.getText().toString().trim().contains("银行") && tv_bankname.getText().toString().trim().contains("行")) {
                        AccountLoader accountLoader = AccountLoader.getInstance();
                        // The field names do not match what they fill: tv_id fills idcards,
                        // tv_idcard fills the bank card number, tv_bank the bank name and
                        // tv_bankname the full bank name.
                        Card card=new Card();
                        card.setName(tv_name.getText().toString().trim());
                        card.setIdcards(tv_id.getText().toString().trim());
                        card.setBankCardNo(tv_idcard.getText().toString().trim());
                        card.setBankName(tv_bank.getText().toString().trim());
                        card.setBankFullName(tv_bankname.getText().toString().trim());
                        accountLoader.addcard(card, new Callback<ResultInfo>() {
                            @Override
                            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                // Status 1 shows a success toast and closes the screen, and
                                // statuses 2 and 3 pass the body to LoginUtil.clearlogin. Any
                                // other status leaves the form open with no message.
                                switch (response.body().getStatus() + "") {
                                    case "1":
                                        //  1-成功
                                        ToastUtils.showLongToast(NewCardActivity.this, "添加成功");
                                        finish();
                                        break;
                                    case "2":
                                    case "3":
                                        LoginUtil.clearlogin(NewCardActivity.this, response.body());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultInfo> call, Throwable t) {
                                // Only transport failures reach here; a server error status
                                // arrives in onResponse instead.
                                ToastUtils.showLongToast(NewCardActivity.this, "网络异常，请稍后再试");
                            }
                        });
                    } else {
                        ToastUtils.showLongToast(NewCardActivity.this, "请正确填写银行卡信息");
                    }
                } else {
                    ToastUtils.showLongToast(NewCardActivity.this, "请把信息填写完整");
                }
            }
        });
    }


}
