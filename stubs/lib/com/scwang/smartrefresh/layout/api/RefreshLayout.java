// Stand-in for the SmartRefreshLayout 1.0.x library, which no registry serves: the layout handle
// passed to the refresh / load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
