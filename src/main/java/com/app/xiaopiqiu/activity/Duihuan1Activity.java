/*
 * Pages through a product list whose title and product category depend on the "id" intent extra.
 * initViews picks the title and the ids value and builds the adapter, which the base class gets
 * through getAdapter. getData(page) asks the server for that page of 10 products filtered by ids
 * and passes a successful result to fillData. onResume requests page 1 each time the screen comes
 * back to the front.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.Productlist1Adapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//合伙人联盟、会员商城
public class Duihuan1Activity extends BaseRefreshActivity {

    private Productlist1Adapter adapter;
    private List<Product> list;
    /**
     * The category sent as productOrMall. It is 1 when the extra id is 1 and 2 otherwise.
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
        // A missing extra reads as 0, which falls into the else branch and yields category 2.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            tv.setText("合伙人联盟");
            ids = 1;
        } else {
            tv.setText("会员商城");
            ids = 2;
        }

        list = new ArrayList<>();
        // The adapter is not attached to a view here. It is exposed through getAdapter.
        adapter = new Productlist1Adapter(this, R.layout.adapter_product1, list);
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
                // Status 1 hands the page's products to fillData. Statuses 2 and 3 go to
                // LoginUtil.clearlogin, and other values do nothing.
                switch ("" + response.body().getStatus()) {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(Duihuan1Activity.this, response.body());
                        break;

                }

            }

            // Failures are ignored without logging or any message.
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
        // Reloads page 1 on every resume, including the first one after creation, so the list is
        // refreshed when the user returns to this screen.
        getData(1);
    }

}
