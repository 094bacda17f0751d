/*
 * Single-column variant of BaseRefresh1Activity: it runs the parent's view setup, then gives the
 * recyclerView a vertical linear layout.
 */
package com.app.xiaopiqiu.weight;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;

/**
 * 上下拉刷新控件——单列列表：BaseRefresh1Activity with the rows in one column.
 */
public abstract class BaseRefreshActivity<T> extends BaseRefresh1Activity<T> {

    @Override
    protected void initView() {
        // Runs first, so the manager set below is the one left in place.
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
