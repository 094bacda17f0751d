/*
 * Shows the user's sign-in records as a paged list. BaseRefreshActivity asks for a page through
 * getData, and getList requests ten records of point type 1 from AccountLoader.getsignlist. A
 * status-1 reply is passed to fillData, status 2 or 3 goes to LoginUtil.clearlogin, and network
 * failures are only logged.
 */
package com.app.xiaopiqiu.activity;

import android.util.Log;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.Signlist1Adapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Sign;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignListActivity extends BaseRefreshActivity {
    private List<Sign> signList = new ArrayList<>();
    private Signlist1Adapter adapter;

    @Override
    protected void initViews() {
        openadvertisement();
        // The adapter wraps signList and is handed to the base class through getAdapter.
        adapter = new Signlist1Adapter(this, R.layout.adapter_sign, signList);

    }

    @Override
    protected void getData(int page) {
        // The page number comes from the base class and is passed unchanged into the request.
        getList(page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }


    public void getList(final int pages) {
        AccountLoader loader = AccountLoader.getInstance();
        Page page = new Page();
        page.setPointType(1);//1签到明细
        page.setPage(pages);
        // Each request asks for ten records.
        page.setLimit(10);
        loader.getsignlist(page, new Callback<ResultInfo<List<Sign>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Sign>>> call, Response<ResultInfo<List<Sign>>> response) {
                switch ("" + response.body().getStatus()) {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(SignListActivity.this, response.body());
                        break;
                }


            }

            @Override
            public void onFailure(Call<ResultInfo<List<Sign>>> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signlist;
    }
}
