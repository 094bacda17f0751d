// Stand-in for the SmartRefreshLayout 1.0.x library, which no registry serves: the load-more
// footer, a line of text that SmartRefreshLayout shows while loading or once there is no more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /** Called by SmartRefreshLayout when its load-more state changes. */
    public void onState(boolean loading, boolean finished) {
        setText(loading ? "正在加载..." : finished ? "没有更多数据了" : "上拉加载更多");
        setVisibility(loading || finished ? View.VISIBLE : View.GONE);
    }
}
