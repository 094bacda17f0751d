/*
 * Base for list fragments. onCreateView joins a SmartRefreshLayout to a RecyclerView and the
 * subclass's adapter: pull-down requests page 1, and pull-up requests the page after the rows
 * already held. Each subclass fetches in getDatas and passes the result to fillData. fillData ends
 * both animations, shows the rows or an empty view, and turns off load-more once fewer than
 * currentPage*DEFAULT_LIMIT rows are held. The listeners, restartPaging and fillData share
 * currentPage, so it must still name the requested page when fillData runs.
 */
package com.app.xiaopiqiu.weight;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 上下拉刷新控件——Fragment：one list with pull to refresh and load more. fillData takes every
 * row loaded so far (the caller keeps the pages together); a list shorter than the pages asked
 * for ends loading.
 */
public abstract class BaseRefreshFragment<T> extends Fragment {
    /**
     * Delay in milliseconds before the first automatic refresh.
     */
    private int AUTO_REFRESH_DELAY_TIME = 100;
    /**
     * Page size; both the next-page computation and the end-of-list check assume full pages of
     * exactly this many rows.
     */
    protected int DEFAULT_LIMIT = 10;
    protected int FIRST_PAGE = 1;
    /**
     * The page last requested; fillData reads it to tell a first-page answer from a later one.
     */
    protected int currentPage = 1;
    //广告容器
    protected ViewGroup container;
    protected SmartRefreshLayout smartRefreshLayout;
    protected RecyclerView recyclerView;
    /**
     * The adapter cached from getAdapter() in onCreateView; fillData and the load-more listener
     * work on this instance.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    protected abstract void initViews(View view);

    /**
     * Fetches the given page and must hand the result, empty or not, to fillData so the refresh
     * animations end.
     */
    protected abstract void getDatas(int page);

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Runs after the two shared views are found and before getAdapter is called, so the
        // subclass can prepare what its adapter needs.
        initViews(view);
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = getAdapter();
        // The adapter's own load-more is off; only the SmartRefreshLayout footer drives paging.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        ClassicsHeader classicsHeader = view.findViewById(R.id.classicsHeader);
        ClassicsFooter classicsFooter = view.findViewById(R.id.classicsFooter);
        classicsHeader.setEnableLastTime(false);
        classicsFooter.setEnabled(true);
        smartRefreshLayout.setEnableLoadmore(true);
        // While offline no automatic refresh runs, so the list stays empty until the user pulls.
        if (NetworkUtils.isNetConnected(getActivity())) {
            smartRefreshLayout.autoRefresh(AUTO_REFRESH_DELAY_TIME);
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset before fetching, so fillData treats the answer as page 1. A
                // load-more that an earlier end of list switched off is switched back on.
                currentPage = FIRST_PAGE;
                getDatas(FIRST_PAGE);
                refreshlayout.finishRefresh();
                if (smartRefreshLayout.isLoadmoreFinished()) {
                    smartRefreshLayout.setLoadmoreFinished(false);
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Next page from the rows held: 20 rows with DEFAULT_LIMIT 10 gives page 3, and so
                // do 25 rows, through integer division.
                currentPage = adapter.getData().size() / DEFAULT_LIMIT + 1;
                getDatas(currentPage);
                refreshlayout.finishLoadmore();
            }
        });
        return view;
    }

    /**
     * The fragments load page 1 again when they come back, are shown again or switch their list:
     * paging starts over.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Needs smartRefreshLayout, so it relies on onCreateView having run first.
        restartPaging();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called both when hidden and when shown, so paging restarts either way.
        restartPaging();
    }

    protected void restartPaging() {
        currentPage = FIRST_PAGE;
        // Turns pull-up back on after fillData switched it off at the end of a list.
        smartRefreshLayout.setLoadmoreFinished(false);
    }

    /**
     * Overridable; read once in onCreateView.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Puts the rows into the adapter: here the list already holds every page loaded so far.
     */
    protected void showData(List<T> data) {
        // Replaces everything the adapter holds. Subclasses that receive a single page at a time
        // override this to append.
        adapter.setNewData(data);
    }

    protected void fillData(List<T> data) {
        // Both animations end, whichever kind of request this answers.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        // An empty result on page 1 clears the list and shows an empty view, with the no-network
        // text when offline. On a later page it only means there are no more rows.
        if (data == null || data.size() == 0) {
            if (currentPage == FIRST_PAGE) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (!NetworkUtils.isNetConnected(getActivity())) {
                    adapter.setEmptyView(getEmptyView("糟糕，好像没有网络了.."));
                } else {
                    adapter.setEmptyView(getEmptyView("暂时没有任何内容！"));
                }
            } else {
                smartRefreshLayout.setLoadmoreFinished(true);
            }
        } else {
            showData(data);
            // Checked against the rows now held. On page 2 with DEFAULT_LIMIT 10, 17 rows means 17
            // < 20, so load-more stops; 20 rows keeps it on.
            if (adapter.getData().size() < currentPage * DEFAULT_LIMIT) {
                smartRefreshLayout.setLoadmoreFinished(true);
            }
        }
    }

    /**
     * The ad slot in container. Ads are shown only while BaseApplication.isIfshow() is set, which
     * this build never does.
     */
    protected void refreshAd() {
    }

    private View getEmptyView(String emptyStr) {
        // The icon gets explicit bounds because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing without them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_bg, null);
        TextView textView = view.findViewById(R.id.iv_icon);
        Drawable drawable = getResources().getDrawable(R.mipmap.qiandao_null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(emptyStr);
        return view;
    }
}
