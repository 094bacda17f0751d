/*
 * Lists the user's withdrawal records page by page as a BaseRefreshActivity, overriding its page
 * loader getData and using its smartRefreshLayout. The id extra, default 1, is sent as pointType
 * so the list follows the tab chosen in WithdrawalActivity. Each request asks for 10 records.
 * Status 1 hands the list to fillData, status 2 or 3 goes to LoginUtil.clearlogin, and a network
 * failure shows a toast and stops both indicators.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.WithdrawalrecordAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawalrecordActivity extends BaseRefreshActivity {

    private List<Applyred> list=new ArrayList<>();
    private WithdrawalrecordAdapter adapter;
    private int id=1;


    @Override
    protected void initViews() {
        id=getIntent().getIntExtra("id",1);
        // The adapter is created here, before any data loads, and wraps the list field, so
        // getAdapter returns it from then on.
        adapter = new WithdrawalrecordAdapter(this,R.layout.adapter_withdrawalrecord, list,null);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    @Override
    protected void getData(final int pageIndex) {

        AccountLoader loader = AccountLoader.getInstance();
        Page page=new Page();
        page.setLimit(10);
        page.setPage(pageIndex);
        // pointType carries the tab from WithdrawalActivity: 1 for points, 2 for balance.
        page.setPointType(id);
        loader.myDrawRecord(page,new retrofit2.Callback<ResultInfo<List<Applyred>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                switch (response.body().getStatus() + ""){
                    case "2":
                    case "3":{
                        LoginUtil.clearlogin(WithdrawalrecordActivity.this,response.body());
                        break;
                    }
                    case"1":
                        fillData(response.body().getData());

                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {
                ToastUtils.showLongToast(WithdrawalrecordActivity.this, "网络异常，请稍后再试");
                // Both indicators are stopped because the failed call may have been either a
                // refresh or a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawalrecord;
    }
}
