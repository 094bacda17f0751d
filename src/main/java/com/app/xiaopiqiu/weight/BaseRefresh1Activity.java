/*
 * Base activity for a paged two-column grid that has pull-to-refresh and footer load-more.
 * Subclasses supply initViews, getData(int) and getAdapter, and their layout must contain the four
 * view ids looked up in initView. A refresh or load-more calls getData with a page number; the
 * subclass then passes its results back through fillData. setData either replaces or appends rows,
 * depending on whether currentPage is still the first page, and it also shows an empty view or
 * marks load-more as finished. The currentPage field is the state shared between the listeners and
 * setData.
 */
package com.app.xiaopiqiu.weight;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 上下拉刷新控件——纯粹的Activity
 */
public abstract class BaseRefresh1Activity<T> extends BaseActivity implements NativeExpressAD.NativeExpressADListener {
    /**
     * Delay passed to the first autoRefresh, so the refresh starts only after the listeners below
     * are registered.
     */
    private int AUTO_REFRESH_DELAY_TIME = 100;
    /**
     * Expected page size: a page with fewer rows than this is taken as the last one.
     */
    protected int DEFAULT_LIMIT = 10;
    protected int FIRST_PAGE = 1;
    protected int currentPage = 1;
    /**
     * When true, an empty first page clears the list but sets no empty view.
     */
    protected boolean HAS_FOOTER = false;// 有footer
    protected boolean IS_LOAD = true;
    /**
     * Empty on purpose: loading goes through getData(int), which the refresh listeners call.
     */
    @Override
    public void getData() {
    }
    protected abstract void initViews();
    protected abstract void getData(int currentPage);
    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();
    public SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;

    @Override
    protected void initView() {

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        classicsHeader = findViewById(R.id.classicsHeader);
        classicsFooter = findViewById(R.id.classicsFooter);
        // Runs the subclass setup before getAdapter is called and before any refresh, so whatever
        // those need can be prepared here.
        initViews();
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(initAdapter());
    }

    protected void fillData(List<T> data) {
        setData(data,"",0);
    }
    protected void fillData(List<T> data,String emtpyStr,int img) {
        setData(data,emtpyStr,img);
    }
    /**
     * The adapter's own load-more is switched off so that only the SmartRefreshLayout footer asks
     * for further pages.
     */
    private BaseQuickAdapter<T, BaseViewHolder> initAdapter() {
        adapter = getAdapter();
        adapter.setEnableLoadMore(false);
        return adapter;
    }

    private void initRefresh() {
        classicsHeader.setEnableLastTime(false);
        classicsFooter.setEnabled(true);
        smartRefreshLayout.setEnableLoadmore(true);
        // When offline, nothing loads until the user pulls, so no empty view appears at start.
        if (NetworkUtils.isNetConnected(this)) {
            smartRefreshLayout.autoRefresh(AUTO_REFRESH_DELAY_TIME);
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to the first page makes setData replace the rows instead of appending
                // them.
                currentPage = FIRST_PAGE;
                getData(FIRST_PAGE);
                refreshlayout.finishRefresh();
                // Re-enables paging after an earlier page had marked the end.
                if (smartRefreshLayout.isLoadmoreFinished()) {
                    smartRefreshLayout.setLoadmoreFinished(false);
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is the one after the rows shown, so a failed load-more asks for
                // the same page again. An empty result just marks load-more as finished.
                currentPage = adapter.getData().size() / DEFAULT_LIMIT + 1;
                // With 20 rows shown and a limit of 10, this gives 20 / 10 + 1 = 3.
                getData(currentPage);
                refreshlayout.finishLoadmore();
            }
        });
    }

    private void setData(List<T> data,String emptyStr, int img) {
        // Both indicators are stopped here because the listeners may have finished before
        // asynchronous data arrives.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        if (data == null || data.size() == 0) {
            if (currentPage == FIRST_PAGE) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                // 木有footer
                if (!HAS_FOOTER) {
                    // 无数据——没有网络
                    if (!NetworkUtils.isNetConnected(this)) {
                        adapter.setEmptyView( getEmptyView("糟糕，好像没有网络了..",R.mipmap.qiandao_null));
                    } else {//第一页没有数据
                        // The custom text is used only when an image is given; with img 0 the
                        // default text and image are shown.
                        if (img == 0){
                            adapter.setEmptyView(getEmptyView( "暂时没有任何内容！",R.mipmap.qiandao_null));
                        }else {
                            adapter.setEmptyView(getEmptyView(emptyStr,img));
                        }
                    }
                }
            } else {
                // An empty later page means the end was reached, so the footer stops asking.
                smartRefreshLayout.setLoadmoreFinished(true);
            }
        } else {
            if (currentPage == FIRST_PAGE) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            // For example, 7 rows against a limit of 10 ends paging without another request.
            if (data.size() < DEFAULT_LIMIT) {
                smartRefreshLayout.setLoadmoreFinished(true);
            }
        }
    }

    public void autoRefresh(){
        smartRefreshLayout.autoRefresh();
    }
    /**
     * Passing true enables footer load-more and false disables it.
     */
    public void setCloseLoadMore(boolean is){
        IS_LOAD = is;
        smartRefreshLayout.setEnableLoadmore(is);
    }
    /**
     * emptyStr must not be null; an empty string falls back to the default text.
     */
    private View getEmptyView(String emptyStr, int emptyImg) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_empty_bg,null);
        TextView textView = view.findViewById(R.id.iv_icon);
        Drawable drawable = getResources().getDrawable(emptyImg);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables uses the drawable's bounds as given, which is why they are set just
        // above.
        textView.setCompoundDrawables(null,drawable,null,null);
        if (emptyStr.isEmpty()){
            textView.setText("没有数据");
        }else {
            textView.setText(emptyStr);
        }
        return view;
    }

}
