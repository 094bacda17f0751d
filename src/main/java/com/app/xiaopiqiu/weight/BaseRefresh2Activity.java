/*
 * Drives two paged lists on one screen, each a RecyclerView inside its own SmartRefreshLayout,
 * with the subclass supplying the adapters and fetching the pages. initView finds both sets of
 * views, lets the subclass set up, attaches the adapters, then wires pull-to-refresh and
 * load-more. Each gesture sets that list's page counter and calls getData or getData1. The
 * subclass hands results back through fillData or fillData1, which read that counter to replace or
 * append rows and to decide when paging ends. The lists share DEFAULT_LIMIT and the auto-refresh
 * delay; page counters, footer flags and adapters are kept per list.
 */
package com.app.xiaopiqiu.weight;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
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
 *
 * 刷新加载更多的基类
 */

public abstract class BaseRefresh2Activity<T> extends BaseActivity {

    /**
     * Views and adapter of the first list, driven by getData, fillData and currentPage.
     */
    public SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;


    /**
     * Second list, mirroring the first set field for field but driven by getData1, fillData1 and
     * currentPage1.
     */
    public SmartRefreshLayout smartRefreshLayout1;
    private RecyclerView recyclerView1;
    private ClassicsHeader classicsHeader1;
    private ClassicsFooter classicsFooter1;
    private BaseQuickAdapter<T, BaseViewHolder> adapter1;


    //延迟刷新时间
    private int AUTO_REFRESH_DELAY_TIME = 100;

    //每页条数与默认的第一页页码
    protected int DEFAULT_LIMIT = 10;
    /**
     * Page number sent on a refresh. setData also compares currentPage against it to choose
     * between replacing and appending rows.
     */
    protected int FIRST_PAGE = 1;
    protected int FIRST_PAGE1 = 1;
    //当前页码
    protected int currentPage = 1;
    protected int currentPage1 = 1;
    //是否存在FOOTER
    protected boolean HAS_FOOTER = false;
    /**
     * When true, an empty first page of the second list leaves its empty view unset.
     */
    protected boolean HAS_FOOTER1 = false;
    /**
     * Written by setCloseLoadMore alongside the first layout's load-more switch.
     */
    protected boolean IS_LOAD = true;


    /**
     * Each list needs its own manager, because a RecyclerView's layout manager cannot be shared
     * with another RecyclerView.
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    private RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this);

    @Override
    protected void initView() {
        // All view lookups run before the hooks below, because initRecyclerView and initRefresh
        // dereference these fields.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        classicsHeader = (ClassicsHeader) findViewById(R.id.classicsHeader);
        classicsFooter = (ClassicsFooter) findViewById(R.id.classicsFooter);


        smartRefreshLayout1 = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout1);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        classicsHeader1 = (ClassicsHeader) findViewById(R.id.classicsHeader1);
        classicsFooter1 = (ClassicsFooter) findViewById(R.id.classicsFooter1);


        // The subclass hook runs before getAdapter and getAdapter1 are called, and
        // initRecyclerView runs before initRefresh, whose load-more listeners read the adapters'
        // row counts.
        initViews();
        initRecyclerView();
        initRefresh();
    }

    /**
     * Shows the two lists as two tabs, tv_tab1 for the first and tv_tab2 for the second, the chosen
     * one in the primary colour. Starts on the first.
     */
    protected void initTabs() {
        // initView does not call this; it must run after initView, since the listener toggles both
        // refresh layouts.
        final TextView tv_tab1 = findViewById(R.id.tv_tab1);
        final TextView tv_tab2 = findViewById(R.id.tv_tab2);
        View.OnClickListener tab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean first = v == tv_tab1;
                smartRefreshLayout.setVisibility(first ? View.VISIBLE : View.GONE);
                smartRefreshLayout1.setVisibility(first ? View.GONE : View.VISIBLE);
                tv_tab1.setTextColor(getResources().getColor(first ? R.color.primary : R.color.textgray));
                tv_tab2.setTextColor(getResources().getColor(first ? R.color.textgray : R.color.primary));
            }
        };
        tv_tab1.setOnClickListener(tab);
        tv_tab2.setOnClickListener(tab);
        // Running the listener once by hand applies the first-tab state without waiting for a tap.
        tab.onClick(tv_tab1);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(initAdapter());

        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setAdapter(initAdapter1());
    }

    /**
     * Both overloads answer the most recent request of the first list: currentPage must still hold
     * the page that was asked for, because setData uses it to decide between replacing and
     * appending.
     */
    protected void fillData(List<T> data) {
        setData(data,"",0);
    }

    protected void fillData(List<T> data,String emtpyStr,int img) {
        setData(data,emtpyStr,img);
    }



    protected void fillData1(List<T> data) {
        setData1(data,"",0);
    }

    protected void fillData1(List<T> data,String emtpyStr,int img) {
        setData1(data,emtpyStr,img);
    }

    private BaseQuickAdapter<T, BaseViewHolder> initAdapter1() {
        adapter1 = getAdapter1();
        // The adapter's own load-more is turned off so that only the refresh layout's footer
        // triggers paging.
        adapter1.setEnableLoadMore(false);
        return adapter1;
    }
    private BaseQuickAdapter<T, BaseViewHolder> initAdapter() {
        adapter = getAdapter();
        adapter.setEnableLoadMore(false);
        return adapter;
    }


    /**
     * 设置RefreshLayout
     *
     */
    private void initRefresh() {
        // Load-more is switched on for both layouts here; setCloseLoadMore can later turn it off
        // for the first one only.
        classicsHeader.setEnableLastTime(false);
        classicsFooter.setEnabled(true);
        classicsHeader1.setEnableLastTime(false);
        classicsFooter1.setEnabled(true);

        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout1.setEnableLoadmore(true);


        // With no connection nothing loads on start, so both lists stay blank with no empty view
        // until the user pulls to refresh.
        if(NetworkUtils.isNetConnected(this)){
            smartRefreshLayout.autoRefresh(AUTO_REFRESH_DELAY_TIME);
            smartRefreshLayout1.autoRefresh(AUTO_REFRESH_DELAY_TIME);
        }


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The counter is reset before the fetch so that the later fillData call sees the
                // first page and replaces the old rows.
                currentPage = FIRST_PAGE;
                getData(FIRST_PAGE);
                refreshlayout.finishRefresh();
                // A previous short or empty page may have ended paging; clearing that flag lets
                // load-more work again after a refresh.
                if (smartRefreshLayout.isLoadmoreFinished()) {
                    smartRefreshLayout.setLoadmoreFinished(false);
                }
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is the one after the rows shown, so a failed load-more asks for
                // the same page again.
                currentPage = adapter.getData().size() / DEFAULT_LIMIT + 1;
                getData(currentPage);
                refreshlayout.finishLoadmore();
            }
        });







        smartRefreshLayout1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage1 = FIRST_PAGE1;
                getData1(FIRST_PAGE1);
                refreshlayout.finishRefresh();
                if (smartRefreshLayout1.isLoadmoreFinished()) {
                    smartRefreshLayout1.setLoadmoreFinished(false);
                }
            }
        });

        smartRefreshLayout1.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With DEFAULT_LIMIT 10 and 20 rows shown, this asks for page 3; with 25 rows it
                // also asks for page 3.
                currentPage1 = adapter1.getData().size() / DEFAULT_LIMIT + 1;
                getData1(currentPage1);
                refreshlayout.finishLoadmore();
            }
        });
    }











    protected abstract void getData(int page);

    /**
     * Called with the page to load for the second list; the result goes back through fillData1.
     */
    protected abstract void getData1(int page);
    protected abstract void initViews();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter1();


    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(List<T> data,String emptyStr,int img) {
        // Both indicators are stopped first, so whatever arrives, the spinner does not keep
        // running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        if (data == null || data.size() == 0) {
            // An empty first page clears the old rows, while an empty later page only means there
            // is nothing more to fetch.
            if (currentPage == FIRST_PAGE) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (!HAS_FOOTER) {
                    // The no-network text takes priority over any caller text; the caller's
                    // emptyStr and img are used only when connected and img is not 0.
                    if(!NetworkUtils.isNetConnected(this)){
                        adapter.setEmptyView(getEmptyView("糟糕，好像没有网络了..", R.mipmap.qiandao_null));
                    }else{
                        if(img==0){

                            adapter.setEmptyView(getEmptyView("暂时没有任何内容！", R.mipmap.qiandao_null));
                        }else{
                            adapter.setEmptyView(getEmptyView(emptyStr, img));


                        }
                    }
                }
            } else {
                smartRefreshLayout.setLoadmoreFinished(true);
            }

        } else {
            if (currentPage == FIRST_PAGE) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            // A short page is treated as the last: with a limit of 10, a page of 7 rows stops
            // load-more. A page of exactly 10 keeps it on, and the next empty page ends it.
            if (data.size() < DEFAULT_LIMIT) {
                smartRefreshLayout.setLoadmoreFinished(true);
            }
        }
    }
    /**
     * Same rules as setData, applied to the second list's adapter, layout, currentPage1 and
     * HAS_FOOTER1.
     */
    private void setData1(List<T> data,String emptyStr,int img) {
        smartRefreshLayout1.finishRefresh();
        smartRefreshLayout1.finishLoadmore();
        if (data == null || data.size() == 0) {
            if (currentPage1 == FIRST_PAGE1) {
                adapter1.getData().clear();
                adapter1.notifyDataSetChanged();
                if (!HAS_FOOTER1) {
                    if(!NetworkUtils.isNetConnected(this)){
                        adapter1.setEmptyView(getEmptyView("糟糕，好像没有网络了..", R.mipmap.qiandao_null));
                    }else{
                        if(img==0){

                            adapter1.setEmptyView(getEmptyView("暂时没有任何内容！", R.mipmap.qiandao_null));
                        }else{
                            adapter1.setEmptyView(getEmptyView(emptyStr, img));


                        }
                    }
                }
            } else {
                smartRefreshLayout1.setLoadmoreFinished(true);
            }

        } else {
            if (currentPage1 == FIRST_PAGE1) {
                adapter1.setNewData(data);
            } else {
                adapter1.addData(data);
            }
            if (data.size() < DEFAULT_LIMIT) {
                smartRefreshLayout1.setLoadmoreFinished(true);
            }
        }
    }



    /**
     * Refreshes only the first list; the second list is not touched.
     */
    public void autoRefresh(){
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Only the first layout is affected; the second list's load-more stays as initRefresh set it.
     */
    public void setCloseLoadMore(boolean b){
        IS_LOAD = b;
        smartRefreshLayout.setEnableLoadmore(b);
    }
    /**
     * 获取emptyview
     */
    private View getEmptyView(String emptyStr, int emptyImg) {
        View empty = LayoutInflater.from(this).inflate(R.layout.item_empty_bg, null);
        TextView iv_icon = empty.findViewById(R.id.iv_icon);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size. The image sits above the text.
        Drawable dra = getResources().getDrawable(emptyImg);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        iv_icon.setCompoundDrawables(null, dra, null, null);

        // An empty emptyStr falls back to a fixed text. This is only reachable when img is
        // nonzero, because setData passes fixed strings otherwise.
        if (emptyStr.isEmpty()) {
            iv_icon.setText("没有数据");
        } else {
            iv_icon.setText(emptyStr);
        }
        return empty;
    }


    /**
     * The no-argument hook from BaseActivity is left empty; loading goes through getData(int) and
     * getData1(int).
     */
    @Override
    public void getData() {

    }

}
