/*
 * Shows the user's product application records as a paged list. getData requests a page of ten
 * through AccountLoader.myProductRecord and passes the status 1 data to fillData of
 * BaseRefreshActivity, and getAdapter gives that base class the ApplyProductAdapter. Statuses 2
 * and 3 send the user through LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.ApplyProductAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProductActivity extends BaseRefreshActivity {
    private ApplyProductAdapter adapter;
    private List<Applyred> list = new ArrayList<>();
    private int id = 1;
    LinearLayout layout_1, layout_2, layout_3, layout_4;
    TextView tv_1, tv_2, tv_3, tv1, tv2, tv3;

    @Override
    protected void initViews() {
        openadvertisement();
        // The adapter starts with the empty list and is handed to the base class through
        // getAdapter, so it is built before any page data arrives.
        adapter = new ApplyProductAdapter(this, R.layout.adapter_apply_red, list, null);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
    }

    /**
     * Requests pages of 10 records. Status 1 fills the list, and statuses 2 and 3 clear the login.
     * An HTTP error reaches onFailure.
     */
    @Override
    protected void getData(int page) {
        Page pageParams = new Page();
        pageParams.setLimit(10);
        pageParams.setPage(page);
        // The page number comes from the caller, and each response is handed to fillData
        // unchanged.
        AccountLoader.getInstance().myProductRecord(pageParams, new Callback<ResultInfo<List<Applyred>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(MyProductActivity.this, response.body());
                        break;
                    default:
                        break;
                }
            }

            // Failures are ignored, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myproduct;
    }


}
