// Stand-in for the SmartRefreshLayout 1.0.x library, which no registry serves: the refresh header,
// a line of text that SmartRefreshLayout shows while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends TextView {
    private boolean enableLastTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    /** Whether the "last updated" time is shown under the text. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    /** Called by SmartRefreshLayout when a refresh starts or ends. */
    public void onRefreshing(boolean refreshing) {
        if (!refreshing && getVisibility() == View.VISIBLE) {
            // Kept only in memory; the library's header keeps this time in SharedPreferences
            // across instances.
            lastTime = new Date();
        }
        String text = refreshing ? "正在刷新..." : "刷新完成";
        if (enableLastTime && lastTime != null) {
            text += "\n上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(lastTime);
        }
        setText(text);
        setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
