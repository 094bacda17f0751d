/*
 * Shows a ranking list in two tabs, where tab 1 loads from getweeklist and tab 2 from
 * getmonthlist. initView sets up the views and tab listeners, then loads tab 1. Each tab click
 * restyles the headers, sets the shared id field and calls getdate. getdate sends one request for
 * the first page of 10 rows for the current id. Its callback checks id again before replacing the
 * adapter's rows, so a late answer for a tab the user has left is dropped.
 */
package com.app.xiaopiqiu.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.CoinlistAdapter;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CoinActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout layout_1;
    private LinearLayout layout_2;
    private TextView tv_1;
    private TextView tv_11;
    private TextView tv_2;
    private TextView tv_22;
    private CoinlistAdapter coinlistAdapter;
    private List<LoginUser> redlist;
    /**
     * Sent as the point type on every request; nothing in this class assigns it after this initial
     * 1.
     */
    private int pointype = 1;
    /**
     * Selected tab: 1 for the weekly list, 2 for the monthly one. getdate reads it to pick the
     * request, and the callbacks read it again to reject stale answers, so it must be set before
     * getdate is called.
     */
    private int id = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin;
    }

    @Override
    protected void initView() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_11 = (TextView) findViewById(R.id.tv_11);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_22 = (TextView) findViewById(R.id.tv_22);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty so the adapter has a list to bind before the first answer arrives; the
        // callbacks later replace it with each response's data.
        redlist = new ArrayList();
        coinlistAdapter = new CoinlistAdapter(redlist, this);
        recyclerView.setAdapter(coinlistAdapter);

        // Marks tab 1 as chosen with an 18 size dark header and its indicator shown, while tab 2
        // shrinks to 14 in gray. The reload follows only after id is set, so the request and the
        // stale check both see the new tab.
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = 1;
                tv_1.setTextSize(18);
                tv_2.setTextSize(14);
                tv_1.setTextColor(getResources().getColor(R.color.textblack));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_11.setVisibility(View.VISIBLE);
                tv_22.setVisibility(View.GONE);
                getdate();
            }
        });
        // Mirror of the tab 1 handler. It chooses tab 2 and reloads its list.
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                id = 2;
                tv_1.setTextSize(14);
                tv_2.setTextSize(18);
                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.textblack));
                tv_11.setVisibility(View.GONE);
                tv_22.setVisibility(View.VISIBLE);
                getdate();
            }
        });
        // The first load uses the default id of 1, so the screen opens on the weekly list.
        getdate();
    }

    /**
     * Left empty because this screen loads its data through getdate.
     */
    @Override
    public void getData() {

    }

    /**
     * Only page 1 is ever requested, so each answer replaces the whole list rather than appending.
     * An id other than 1 or 2 sends no request.
     */
    public void getdate() {
        Page page = new Page();
        page.setLimit(10);
        page.setPage(1);
        page.setPointType(pointype);
        AccountLoader instance = AccountLoader.getInstance();
        if (id == 1) {
            instance.getweeklist(page, new retrofit2.Callback<ResultInfo<List<LoginUser>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                    // The status is turned into a string by concatenating it with "", so the case
                    // labels match whatever type getStatus returns. Status 1 is success, 2 and 3
                    // go to LoginUtil.clearlogin, and any other status is ignored.
                    switch ("" + response.body().getStatus()) {
                        case "1":
                            if (id != 1) break; // an answer for the tab no longer chosen
                            // Example: tap tab 2 before the weekly answer arrives. id is then 2,
                            // so the check above drops the weekly rows and this line never runs
                            // for them.
                            redlist = response.body().getData();
                            coinlistAdapter.refreshData(redlist);
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(CoinActivity.this, response.body());
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
                    // A failed request is only logged, and the list keeps showing its previous
                    // rows.
                    Log.e("TAG", t.toString());
                }
            });
        } else if (id == 2) {
            // Same handling as the weekly branch, but it checks for id 2.
            instance.getmonthlist(page, new retrofit2.Callback<ResultInfo<List<LoginUser>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                    switch ("" + response.body().getStatus()) {
                        case "1":
                            if (id != 2) break; // an answer for the tab no longer chosen
                            redlist = response.body().getData();
                            coinlistAdapter.refreshData(redlist);
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(CoinActivity.this, response.body());
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
                    Log.e("TAG", t.toString());
                }
            });
        }

    }
}
