/*
 * Shows a paged list of Message items under two tabs, ten items per page: tab 1 loads from
 * AccountLoader.getmessage and tab 2 from getannouncement. The field id records the active tab.
 * Each tab click restyles both titles, calls restartPaging and requests page 1. Each successful
 * answer is checked against id before it reaches the adapter and fillData, which the
 * BaseRefreshFragment base class supplies. Resuming the fragment or toggling its hidden state
 * reloads page 1 of the active tab.
 */
package com.app.xiaopiqiu.ui.dashboard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.MessagelistAdapter;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefreshFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseRefreshFragment {
    private List<Message> list;
    private MessagelistAdapter adapter;
    private TextView tv_title1, tv_title2;
    /**
     * The active tab is 1 or 2. getDatas reads it when a request starts to choose the endpoint,
     * and the callbacks read it again when the answer arrives.
     */
    private int id = 1;

    @Override
    protected void initViews(View view) {
        // The inherited container is shown, and refreshAd called, only when
        // BaseApplication.isIfshow() is true. Otherwise the container is hidden and no ad request
        // is made here.
        container = (ViewGroup) view.findViewById(R.id.container);
        if (BaseApplication.isIfshow()) {
            container.setVisibility(View.VISIBLE);
            refreshAd();
        } else {
            container.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title2 = view.findViewById(R.id.tv_title2);
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id must change before getDatas(1), so the request goes to the message endpoint
                // and its answer passes the tab check.
                id = 1;
                tv_title1.setTextSize(24);
                tv_title2.setTextSize(20);
                tv_title1.setTextColor(getResources().getColor(R.color.textblack));
                tv_title2.setTextColor(getResources().getColor(R.color.colorgray1));
                restartPaging();
                getDatas(1);
            }
        });
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 2;
                tv_title1.setTextSize(20);
                tv_title2.setTextSize(24);
                tv_title2.setTextColor(getResources().getColor(R.color.textblack));
                tv_title1.setTextColor(getResources().getColor(R.color.colorgray1));
                restartPaging();
                getDatas(1);
            }
        });
        // The adapter starts with the empty list created above. Later answers replace or extend
        // list and reach the view through fillData.
        adapter = new MessagelistAdapter(getActivity(), R.layout.adapter_meassage, list);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void getDatas(final int page) {
        // The page size is fixed at 10 for both tabs.
        final AccountLoader instance = AccountLoader.getInstance();
        if (id == 1) {
            instance.getmessage(page, 10, new Callback<ResultInfo<List<Message>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Message>>> call, Response<ResultInfo<List<Message>>> response) {
                    // The status is turned into a string so it can be used in the switch. 1 means
                    // success; 2 and 3 clear the login state. Other codes are ignored. An HTTP
                    // error reaches onFailure.
                    switch (response.body().getStatus() + "") {
                        case "1":
                            // A late answer after the user switched to announcements is dropped.
                            if (id != 1) break;
                            // The tab number is given to the adapter before the new data is filled
                            // in.
                            adapter.refresh(1);
                            // Page 1 replaces the list with the server's list, and later pages
                            // append to it. With full pages, the list holds 20 items after pages 1
                            // and 2, and fillData receives the whole accumulated list each time.
                            if (page == 1) {
                                list = response.body().getData();
                            } else {
                                list.addAll(response.body().getData());
                            }
                            fillData(list);
                            break;
                        // Codes 2 and 3 hand the whole response body to LoginUtil.clearlogin and
                        // leave the list untouched.
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(getActivity(), response.body());
                            break;

                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<Message>>> call, Throwable t) {
                    ToastUtils.showLongToast(getActivity(), "网络异常，请稍后再试");
                    // Both finishRefresh and finishLoadmore are called, because the failed request
                    // may have come from either a pull-to-refresh or a load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
            });
        } else {
            instance.getannouncement(page, 10, new Callback<ResultInfo<List<Message>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Message>>> call, Response<ResultInfo<List<Message>>> response) {
                    switch (response.body().getStatus() + "") {
                        case "1":
                            // The same stale-answer check applies here, so only while tab 2 is
                            // active may this answer change the list.
                            if (id != 2) break;
                            adapter.refresh(2);
                            if (page == 1) {
                                list = response.body().getData();
                            } else {
                                list.addAll(response.body().getData());
                            }
                            fillData(list);
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(getActivity(), response.body());
                            break;

                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<List<Message>>> call, Throwable t) {
                    // Only this branch logs the throwable before showing the toast.
                    Log.e("TAG", t.toString());
                    ToastUtils.showLongToast(getActivity(), "网络异常，请稍后再试");
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadmore();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 of the current tab, replacing any further pages that were
        // loaded.
        getDatas(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload runs whether hidden is true or false, so hiding the fragment also sends a
        // request.
        getDatas(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }
}
