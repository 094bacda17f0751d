/*
 * Shows a paged list of Red items inside the refresh and load-more screen that BaseRefreshActivity
 * provides. Page requests arrive through getData, which asks the server for ten items per page and
 * passes status-1 results to fillData. After the first successful load, each return to the screen
 * reloads from page 1.
 */
package com.app.xiaopiqiu.activity;

import android.util.Log;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.RedlistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedActivity extends BaseRefreshActivity {
    private RedlistAdapter adapter;
    /**
     * Backing list; the adapter is built over this same list object.
     */
    private List<Red> redlist = new ArrayList<>();

    /**
     * 0 until a page loads with status 1, then 1; onResume uses it to skip the reload until the
     * list has loaded once.
     */
    private int id = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new RedlistAdapter(this, R.layout.adapter_red, redlist);
    }

    @Override
    protected void getData(int page) {
        getList(page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void getList(final int page) {
        // page is passed through unchanged, and 10 is the page size requested.
        AccountLoader.getInstance().getredlist(page, 10, new Callback<ResultInfo<List<Red>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Red>>> call, Response<ResultInfo<List<Red>>> response) {
                // Statuses 2 and 3 show the server message, and any other status is ignored. An
                // HTTP error reaches onFailure.
                switch (response.body().getStatus() + "") {
                    case "1":
                        id = 1;
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        ToastUtils.showLongToast(RedActivity.this, response.body().getMessage());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Red>>> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (id != 0) {
            // Resets to the first page, so after scrolling to page 3 a resume asks for page 1
            // again.
            currentPage = 1;
            getData(currentPage);
            // A previous list may have reached its end and switched load-more off; reloading from
            // page 1 switches it back on.
            if (smartRefreshLayout.isLoadmoreFinished()) {
                smartRefreshLayout.setLoadmoreFinished(false);
            }
        }
    }
}
