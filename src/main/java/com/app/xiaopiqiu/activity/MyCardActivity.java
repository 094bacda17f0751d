/*
 * Shows the user's cards in a paged, refreshable list and opens NewCardActivity to add a card.
 * getData loads one page and hands the cards to fillData of BaseRefreshActivity, and getAdapter
 * gives that base class the CardAdapter. onResume reloads page 1, so the list is fetched again
 * each time the screen returns, for example from NewCardActivity.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.CardAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCardActivity extends BaseRefreshActivity {
    private CardAdapter adapter;
    private List<Card> list = new ArrayList<>();
    private int id = 1;

    @Override
    protected void initViews() {
        // The adapter starts with the empty list and is returned through getAdapter, so it must be
        // built here before the base class asks for it.
        adapter = new CardAdapter(this, R.layout.adapter_card, list, null);
        findViewById(R.id.layout_addcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen does not wait for a result; the new card appears only
                // through the reload in onResume.
                Intent intent = new Intent(MyCardActivity.this, NewCardActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests 10 cards per page. Status 1 passes the data to fillData, and statuses 2 and 3 clear
     * the login. Network failures and HTTP errors are ignored.
     */
    @Override
    protected void getData(int page) {
        Page pageParams = new Page();
        pageParams.setLimit(10);
        pageParams.setPage(page);
        AccountLoader.getInstance().cardlist(pageParams, new Callback<ResultInfo<List<Card>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Card>>> call, Response<ResultInfo<List<Card>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(MyCardActivity.this, response.body());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Card>>> call, Throwable t) {

            }
        });
    }

    /**
     * Reloads from page 1, the same request onResume makes.
     */
    public void refreshUI() {
        getData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(1);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycard;
    }

}
