/*
 * A two-list refresh screen over Integral items. getData(page) feeds the waiting list through
 * fillData and adapter, and getData1(page) feeds the received list through fillData1 and adapter1,
 * ten rows per page each. Claiming one row, claiming all and doubling all share the done callback.
 * On success that callback refreshes both lists and fetches the dividend figures again.
 * Yesterday's dividend is also fetched once at start. Every reply is read by its status, and
 * failed calls are ignored.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.pointlistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Integral;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.YearProportion;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefresh2Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Daily points: the waiting list (first list; tapping a row claims it) and the received list
 * (second list), claim all, double, and yesterday's dividend figures. Opens CoinActivity.
 */
public class IntegralActivity extends BaseRefresh2Activity<Integral> {
    /**
     * Waiting-list adapter. An anonymous subclass makes each row clickable, so a tap claims that
     * row's item.
     */
    private pointlistAdapter adapter;
    /**
     * Received-list adapter: a plain pointlistAdapter with no click handling.
     */
    private pointlistAdapter adapter1;
    /**
     * Filled by getYesterday's callback.
     */
    private TextView tv_yesterday, tv_day, tv_year;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        adapter = new pointlistAdapter(this, R.layout.adapter_point, new ArrayList<Integral>()) {
            @Override
            protected void convert(BaseViewHolder helper, final Integral item) {
                // super.convert binds the row first. The listener is then set again each time a
                // row is bound, so a recycled view claims the item it currently shows.
                super.convert(helper, item);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the item's id travels in the Page sent to pointAdmission.
                        Page page = new Page();
                        page.setId(item.getId());
                        AccountLoader.getInstance().pointAdmission(page, done("领取成功"));
                    }
                });
            }
        };
        adapter1 = new pointlistAdapter(this, R.layout.adapter_point, new ArrayList<Integral>());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_yesterday = findViewById(R.id.tv_yesterday);
        tv_day = findViewById(R.id.tv_day);
        tv_year = findViewById(R.id.tv_year);
        findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoader.getInstance().allPointAdmission(new Page(), done("领取成功"));
            }
        });
        findViewById(R.id.tv_double).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoader.getInstance().doubleDividend(new Page(), done("翻倍成功"));
            }
        });
        findViewById(R.id.tv_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralActivity.this, CoinActivity.class));
            }
        });
        // Both adapters exist by the time initTabs runs. Before the lines above, getAdapter and
        // getAdapter1 would return null.
        initTabs();
        getYesterday();
    }

    /** Callback of the claim / double calls: on success shows ok and reloads everything. */
    private Callback<ResultInfo> done(final String ok) {
        return new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // Statuses 2 and 3 go to LoginUtil.clearlogin. Any other status, or a failed call,
                // gives no toast and no reload.
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(IntegralActivity.this, ok);
                        // Both lists are refreshed, not only the tapped one, since a claim or a
                        // double can change what either list holds. getYesterday then updates the
                        // dividend labels.
                        smartRefreshLayout.autoRefresh();
                        smartRefreshLayout1.autoRefresh();
                        getYesterday();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IntegralActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
            }
        };
    }

    /**
     * Fetches yesterday's amount and the daily and yearly dividend ratios. Null data on status 1
     * leaves the three labels unchanged, and statuses 2 and 3 clear the login.
     */
    private void getYesterday() {
        AccountLoader.getInstance().yesterdayDividend(new Callback<ResultInfo<YearProportion>>() {
            @Override
            public void onResponse(Call<ResultInfo<YearProportion>> call, Response<ResultInfo<YearProportion>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        YearProportion data = response.body().getData();
                        if (data != null) {
                            // Concatenating with a string turns the amount into text for setText.
                            tv_yesterday.setText("" + data.getAmount());
                            tv_day.setText("日分红比例：" + data.getDividendDayProportion());
                            tv_year.setText("年分红比例：" + data.getDividendYearProportion());
                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IntegralActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<YearProportion>> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the Page for both list requests. For example, listPage(2) asks for page 2 with ten
     * rows.
     */
    private Page listPage(int page) {
        Page p = new Page();
        p.setPage(page);
        p.setLimit(10);
        return p;
    }

    @Override
    protected void getData(int page) {
        // Waiting-list request. Its status 1 rows go to fillData, which feeds the first list.
        AccountLoader.getInstance().awaitList(listPage(page), new Callback<ResultInfo<List<Integral>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Integral>>> call, Response<ResultInfo<List<Integral>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IntegralActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Integral>>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void getData1(int page) {
        // Received-list request. Its status 1 rows go to fillData1, which feeds the second list.
        AccountLoader.getInstance().alreadyList(listPage(page), new Callback<ResultInfo<List<Integral>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Integral>>> call, Response<ResultInfo<List<Integral>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData1(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IntegralActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Integral>>> call, Throwable t) {
            }
        });
    }

    @Override
    protected BaseQuickAdapter<Integral, BaseViewHolder> getAdapter() {
        return adapter;
    }

    @Override
    protected BaseQuickAdapter<Integral, BaseViewHolder> getAdapter1() {
        return adapter1;
    }
}
