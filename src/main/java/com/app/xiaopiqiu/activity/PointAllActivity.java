/*
 * A two-list refresh screen over Integral items. getData(page) loads the waiting list into adapter
 * through fillData, and getData1(page) loads the picked list into adapter1 through fillData1, ten
 * rows each. Tapping a waiting row passes the item's id to admission. A successful claim shows a
 * toast and refreshes both lists. Every reply is read by its status: 1 applies, 2 and 3 go to
 * LoginUtil.clearlogin, and any other status or a failed call is ignored.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.IntergrallistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Integral;
import com.app.xiaopiqiu.protocol.Page;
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
 * The points forest: points waiting to be picked (first list; tapping a row claims it) and those
 * already picked (second list).
 */
public class PointAllActivity extends BaseRefresh2Activity<Integral> {
    /**
     * Waiting-list adapter. Its anonymous subclass adds the claim label and a click that claims
     * the row.
     */
    private IntergrallistAdapter adapter;
    /**
     * Picked-list adapter, used without any click handling.
     */
    private IntergrallistAdapter adapter1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pointall;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        adapter = new IntergrallistAdapter(this, R.layout.adapter_point, new ArrayList<Integral>()) {
            @Override
            protected void convert(BaseViewHolder helper, final Integral item) {
                super.convert(helper, item);
                // Set after super.convert, so this claim label replaces whatever the base binding
                // wrote into tv_status on waiting rows.
                helper.setText(R.id.tv_status, "领取");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is set again each time a row is bound, so a recycled view
                        // claims the item it shows now.
                        admission(item.getId());
                    }
                });
            }
        };
        // Picked rows keep the status text that IntergrallistAdapter binds, with no override.
        adapter1 = new IntergrallistAdapter(this, R.layout.adapter_point, new ArrayList<Integral>());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both adapters exist before initTabs runs; getAdapter and getAdapter1 return null before
        // the lines above.
        initTabs();
    }

    /**
     * Claims one item by id through pointForestAdmission. On status 1 it refreshes both lists,
     * since the claim can change what each holds.
     */
    private void admission(int id) {
        Page page = new Page();
        page.setId(id);
        AccountLoader.getInstance().pointForestAdmission(page, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(PointAllActivity.this, "领取成功");
                        smartRefreshLayout.autoRefresh();
                        smartRefreshLayout1.autoRefresh();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(PointAllActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the Page for both list requests. For example, listPage(3) asks for page 3 with ten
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
        AccountLoader.getInstance().pointForestAwaitList(listPage(page), new Callback<ResultInfo<List<Integral>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Integral>>> call, Response<ResultInfo<List<Integral>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(PointAllActivity.this, response.body());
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
        // Picked-list request. Its status 1 rows go to fillData1, which feeds the second list.
        AccountLoader.getInstance().pointForestAlreadyList(listPage(page), new Callback<ResultInfo<List<Integral>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Integral>>> call, Response<ResultInfo<List<Integral>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData1(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(PointAllActivity.this, response.body());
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
