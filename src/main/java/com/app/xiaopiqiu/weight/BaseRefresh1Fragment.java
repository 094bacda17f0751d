package com.app.xiaopiqiu.weight;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 上下拉刷新控件——Fragment，两列：fillData takes one page at a time, which page 1 replaces and
 * later pages append to.
 */
public abstract class BaseRefresh1Fragment<T> extends BaseRefreshFragment<T> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns.
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected void showData(List<T> data) {
        // Page 1 replaces the rows and later pages append to them. In the base class, each call
        // instead carries every row loaded so far.
        if (currentPage == FIRST_PAGE) {
            getAdapter().setNewData(data);
        } else {
            getAdapter().addData(data);
        }
    }
}
