/*
 * Withdrawal form: it reads a balance type id from the intent, turns that balance into a cash
 * amount, lets the user pick a bank card from a panel and submits an amount. The card list is
 * fetched by getData on every onResume, so cards added in NewCardActivity or changed in
 * MyCardActivity appear on return. Picking a card goes through hidepop, which sets the card that
 * submit requires. Submit checks the amount against the converted balance before calling
 * AccountLoader.draw. On success it opens the withdrawal record screen and closes this one.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.CardlistAdapter;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyActivity extends BaseActivity {

    private LinearLayout layout_apply;
    private LinearLayout layout_1;

    private TextView tv_bank;
    private TextView tv_all;
    private TextView tv_points;
    private EditText tv_money;

    private int pointype = 1;
    /**
     * Balance selector from the intent: 1 converts points and 2 converts gold coins. initView
     * replaces this field default.
     */
    private int id = 1;

    private CardlistAdapter cardlistAdapter;
    private List<Card> list = new ArrayList<>();
    private RecyclerView recyclerView;

    private double point;//转成人民币后的可提现余额

    /**
     * Card picked through hidepop; it stays null until then, and submit refuses to go on while it
     * is.
     */
    private Card card;

    @Override
    protected void initView() {
        // A missing extra yields 0, which matches neither balance branch below, so point stays 0
        // and the range check in submit rejects every amount.
        id = getIntent().getIntExtra("id", 0);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_1.setVisibility(View.GONE);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cardlistAdapter = new CardlistAdapter(list, this);
        recyclerView.setAdapter(cardlistAdapter);
        recyclerView.setLayoutManager(layoutManager);
        layout_apply = (LinearLayout) findViewById(R.id.layout_apply);
        layout_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // layout_1 is assigned a few lines later, but this listener reads the field only
                // when clicked, after initView has finished.
                layout_1.setVisibility(View.VISIBLE);
            }
        });
        this.layout_1 = (LinearLayout) findViewById(R.id.layout_1);

        tv_bank = (TextView) findViewById(R.id.tv_bank);
        this.tv_all = (TextView) findViewById(R.id.tv_all);
        this.tv_points = (TextView) findViewById(R.id.tv_points);
        this.tv_money = (EditText) findViewById(R.id.tv_money);

        findViewById(R.id.tv_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before leaving, and the card list reloads in onResume when
                // the user comes back.
                layout_1.setVisibility(View.GONE);
                Intent intent = new Intent(ApplyActivity.this, NewCardActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_1.setVisibility(View.GONE);
                Intent intent = new Intent(ApplyActivity.this, MyCardActivity.class);
                startActivity(intent);
            }
        });

        if (id == 1) {
            // Example: 2500 points at a rate of 100 give 25. Gold coins are divided by 1.25 times
            // the rate, so 2500 coins at rate 100 give 2500 / 125 = 20.
            point = BaseApplication.getLoginUser().getPoints() / BaseApplication.getSysProperties().getPointToRMB();
        } else if (id == 2) {
            point = BaseApplication.getLoginUser().getGoldCoin() / (BaseApplication.getSysProperties().getPointToRMB() * 1.25);
        }
        // point is a double, so the label shows for example 20.0.
        tv_points.setText("可提现金额¥" + point);

        findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (id == 1) {
                    // Fills in the full balance in whole yuan, which the integer parse in submit
                    // can read.
                    tv_money.setText("" + BaseApplication.getLoginUser().getPoints() / BaseApplication.getSysProperties().getPointToRMB());
                } else if (id == 2) {
                    // The cast drops the fraction: 2600 coins at rate 100 give 20.8, which is
                    // filled in as 20, so the field never exceeds point.
                    tv_money.setText("" + (int) (BaseApplication.getLoginUser().getGoldCoin() / (BaseApplication.getSysProperties().getPointToRMB() * 1.25)));
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = tv_money.getText().toString().trim();
                if (s.equals("") || card == null) {
                    ToastUtils.showLongToast(ApplyActivity.this, "请完善提现信息");
                } else {

                    // Only whole numbers pass the parse, and the rule is at least 10 and at most
                    // the balance.
                    if (Integer.parseInt(s) >= 10 && Integer.parseInt(s) <= point) {
                        // Example: with point 25, an entry of 30 or 9 gets the range message,
                        // while 20 goes on to the draw request.
                        AccountLoader instance = AccountLoader.getInstance();
                        Page page = new Page();
                        // The point type is the balance the id selected.
                        page.setPointType(id);
                        // The card is sent as the product id, and the amount is the trimmed text
                        // the user typed.
                        page.setProductId(card.getId());
                        page.setAmount(s);
                        instance.draw(page, new Callback<ResultInfo>() {
                            @Override
                            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                // Status is compared as text: 1 is success, 2 and 3 hand the body
                                // to LoginUtil.clearlogin, and any other status is ignored without
                                // a message.
                                switch (response.body().getStatus() + "") {
                                    case "1":
                                        ToastUtils.showLongToast(ApplyActivity.this, "提交成功");
                                        Intent intent = new Intent(ApplyActivity.this, WithdrawalrecordActivity.class);
                                        // The same balance id goes on to the record screen, and
                                        // finish removes this form from the back stack.
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case "2":
                                    case "3":
                                        LoginUtil.clearlogin(ApplyActivity.this, response.body());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultInfo> call, Throwable t) {
                                ToastUtils.showLongToast(ApplyActivity.this, "网络异常，请稍后再试");
                            }
                        });
                    } else {
                        ToastUtils.showLongToast(ApplyActivity.this, "提现金额最低10元且不能超过可提现最大金额");
                    }

                }
            }
        });
    }

    /**
     * Stores the chosen card for submit, hides the picker panel and shows the card's bank name in
     * tv_bank.
     */
    public void hidepop(Card card) {
        this.card = card;
        layout_1.setVisibility(View.GONE);
        tv_bank.setText(card.getBankName());
    }


    @Override
    public void getData() {
        AccountLoader instance = AccountLoader.getInstance();
        Page page = new Page();
        // Requests only the first page of at most 30 cards; no later page is loaded.
        page.setLimit(30);
        page.setPage(1);
        instance.cardlist(page, new Callback<ResultInfo<List<Card>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Card>>> call, Response<ResultInfo<List<Card>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // The field is pointed at the server's list, and that same list is handed
                        // to the adapter to redraw.
                        list = response.body().getData();
                        cardlistAdapter.refreshData(list);
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(ApplyActivity.this, response.body());
                        break;
                }
            }

            // A failed request leaves the cards already shown in place, with no message.
            @Override
            public void onFailure(Call<ResultInfo<List<Card>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only at creation, picks up cards added or changed in the screens
        // opened from the panel.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }
}
