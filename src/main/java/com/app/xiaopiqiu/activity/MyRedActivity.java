/*
 * Lists the user's entries under three tabs, with the chosen tab held in id. The refresh base
 * class drives paging through getData(nextPage) and shows the adapter returned by getAdapter.
 * Clicking a tab sets id, restyles the three titles and reloads from page 1. Each load chooses the
 * loader call by id, passes a status 1 answer to fillData and sends statuses 2 and 3 to
 * LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.MyRedlistAdapter;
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

public class MyRedActivity extends BaseRefreshActivity {
    /**
     * Built over redlist in initViews, so the adapter shows the same list object this activity
     * holds.
     */
    private MyRedlistAdapter adapter;
    private List<Applyred> redlist = new ArrayList<>();
    LinearLayout layout_1, layout_2, layout_3, layout_4;
    TextView tv_1, tv_2, tv_3, tv1, tv2, tv3;
    /**
     * Read when a request is made and again when its answer arrives, so a page answer is dropped
     * if the user switched tabs in between.
     */
    private int id = 1;//1-申请，2.抽中，3.使用

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myred;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        // Must be created in initViews, because getAdapter returns this field and it is null
        // before then.
        adapter = new MyRedlistAdapter(this, R.layout.adapter_myred, redlist);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        // Each title click shows only its own indicator view (tv1 to tv3) and enlarges its label
        // to 18, against 14 for the others. It colours that label black against gray for the
        // others, then reloads from page 1 for the new tab.
        findViewById(R.id.title_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 1;
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv_1.setTextSize(18);
                tv_2.setTextSize(14);
                tv_3.setTextSize(14);
                tv_1.setTextColor(getResources().getColor(R.color.textblack));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_3.setTextColor(getResources().getColor(R.color.colorgray1));
                getData(1);
            }
        });
        findViewById(R.id.title_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 2;
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv_1.setTextSize(14);
                tv_2.setTextSize(18);
                tv_3.setTextSize(14);
                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.textblack));
                tv_3.setTextColor(getResources().getColor(R.color.colorgray1));
                getData(1);
            }
        });
        findViewById(R.id.title_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 3;
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv_1.setTextSize(14);
                tv_2.setTextSize(14);
                tv_3.setTextSize(18);
                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_3.setTextColor(getResources().getColor(R.color.textblack));
                getData(1);
            }
        });
    }

    @Override
    protected void getData(int nextPage) {
        AccountLoader accountLoader = AccountLoader.getInstance();
        Page page = new Page();
        // Pages hold 10 items, and nextPage comes from the refresh base class; the tab clicks pass
        // 1 to start over.
        page.setLimit(10);
        page.setPage(nextPage);
        // id picks the request: tab 1 calls getmyapply, while tabs 2 and 3 both call getmywin with
        // the same page.
        if (id == 1) {
            accountLoader.getmyapply(page, new Callback<ResultInfo<List<Applyred>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                    // Status 1 fills the list; 2 and 3 clear the login; any other status is
                    // ignored. An HTTP error reaches onFailure.
                    switch (response.body().getStatus() + "") {
                        case "1":
                            //成功
                            if (id != 1) break; // an answer for the tab no longer chosen
                            fillData(response.body().getData());
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(MyRedActivity.this, response.body());
                            break;
                    }
                }

                // A network failure leaves the list as it was and shows no message.
                @Override
                public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {

                }
            });
        } else if (id == 2) {
            accountLoader.getmywin(page, new Callback<ResultInfo<List<Applyred>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                    // Status handling matches the first tab, with a status 1 answer kept only
                    // while tab 2 is still chosen.
                    switch (response.body().getStatus() + "") {
                        case "1":
                            //成功
                            if (id != 2) break; // an answer for the tab no longer chosen
                            fillData(response.body().getData());
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(MyRedActivity.this, response.body());
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {

                }
            });

        } else if (id == 3) {
            // Tab 3 sends the same getmywin request as tab 2, and only the tab check in the answer
            // differs.
            accountLoader.getmywin(page, new Callback<ResultInfo<List<Applyred>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                    switch (response.body().getStatus() + "") {
                        case "1":
                            //成功
                            if (id != 3) break; // an answer for the tab no longer chosen
                            fillData(response.body().getData());
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(MyRedActivity.this, response.body());
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {

                }
            });
        }
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }
}
