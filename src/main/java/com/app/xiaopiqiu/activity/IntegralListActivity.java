/*
 * A single paged list of Sign rows. initViews reads the id extra once into a field. Each
 * getData(page) call then sends that id as pointType with ten rows per page, passing status 1
 * lists to fillData and statuses 2 and 3 to LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.SignlistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Sign;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Coin or points flow, paged. Extra "id": 1 lists coins (amounts in 元), any other value points;
 * it is sent as the list's pointType.
 */
public class IntegralListActivity extends BaseRefreshActivity<Sign> {
    private SignlistAdapter adapter;
    /**
     * Read from the intent in initViews, defaulting to 0. The same value goes to SignlistAdapter,
     * into the title choice and into each request's pointType, so all three agree.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integrallist;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        // Must be read before the adapter is built, because the adapter receives the value at
        // construction.
        id = getIntent().getIntExtra("id", 0);
        adapter = new SignlistAdapter(this, R.layout.adapter_sign, new ArrayList<Sign>(), id);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(id == 1 ? "金币明细" : "积分明细");
    }

    @Override
    protected void getData(int pages) {
        Page page = new Page();
        page.setPage(pages);
        page.setLimit(10);
        // For example, when launched with id 1, every page request carries pointType 1 and the
        // title shows the coin heading. When launched without the extra, 0 is sent and the points
        // heading shows.
        page.setPointType(id);
        AccountLoader.getInstance().gettradelist(page, new Callback<ResultInfo<List<Sign>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Sign>>> call, Response<ResultInfo<List<Sign>>> response) {
                // Any status other than 1, 2 or 3, or a failed call, leaves the list as it is.
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IntegralListActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Sign>>> call, Throwable t) {
            }
        });
    }

    @Override
    protected BaseQuickAdapter<Sign, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
