/*
 * Same paged product screen as Duihuan1Activity, built on BaseRefresh1Activity and using
 * ProductlistAdapter with the adapter_product row layout. The "id" intent extra picks both the
 * title and the category sent as productOrMall. getData(page) requests 10 products per page, and a
 * successful answer goes to fillData. onResume reloads page 1 each time the screen returns.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.ProductlistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefresh1Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//推荐项目、会员商城
public class DuihuanActivity extends BaseRefresh1Activity {

    private ProductlistAdapter adapter;
    private List<Product> list;
    /**
     * Category filter: 1 when the extra id is 1, and 2 for any other value or a missing extra.
     */
    int ids = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duihuan;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.tv_title);
        // A missing extra gives 0, so the screen falls back to the 会员商城 title and category 2.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            tv.setText("推荐项目");
            ids = 1;
        } else {
            tv.setText("会员商城");
            ids = 2;
        }

        list = new ArrayList<>();
        // The base class receives this through getAdapter rather than from a setAdapter call here.
        adapter = new ProductlistAdapter(this, R.layout.adapter_product, list);
    }

    @Override
    protected void getData(int page) {
        AccountLoader instance = AccountLoader.getInstance();
        Page p = new Page();
        p.setPage(page);
        p.setLimit(10);
        p.setProductOrMall(ids);
        instance.Productlist(p, new retrofit2.Callback<ResultInfo<List<Product>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Product>>> call, Response<ResultInfo<List<Product>>> response) {
                // Only status 1 adds rows. Statuses 2 and 3 clear the login through LoginUtil, and
                // others are dropped.
                switch ("" + response.body().getStatus()) {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(DuihuanActivity.this, response.body());
                        break;

                }

            }

            // Network failures leave the list unchanged and show nothing.
            @Override
            public void onFailure(Call<ResultInfo<List<Product>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking for page 1 again on resume refreshes the list after returning from another
        // screen.
        getData(1);
    }

}
