// Stand-in for the SmartRefreshLayout 1.0.x library, which no registry serves: a plain vertical
// layout around header, content and footer that keeps the refresh / load-more states and calls the
// listeners. A drag down while the content is at its top refreshes, a drag up while it is at its end
// loads more, as autoRefresh() / autoLoadmore() do; no animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private View content;
    private float downY;
    private boolean dragged;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content (any child that is not header or footer) fills the space between them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                content = child;
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    lp.height = 0;
                    lp.weight = 1;
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return drag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Once per gesture: a drag past the touch slop, in a direction the content can't scroll any
     * further, starts a refresh (down) or a load-more (up).
     */
    private boolean drag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragged = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragged) {
            float dy = ev.getY() - downY;
            // Starts on the first move past the touch slop; the library starts a refresh only on
            // release after a pull past the header's height.
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                dragged = true;
                startRefresh();
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                dragged = true;
                startLoadmore();
            }
        }
        return dragged;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        updateViews();
        return this;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    /** true: there is no more data, so load-more no longer fires. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (finished) {
            loading = false;
        }
        updateViews();
        return this;
    }

    public boolean isLoadmoreFinished() {
        return loadmoreFinished;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as a pull-down would, on the main looper. */
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * After delayed ms, on the main looper, starts a refresh and calls the refresh listener set at
     * that time. Nothing happens if a refresh is still running then.
     */
    public boolean autoRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        // Always true, even when nothing will start; the library's autoRefresh answers false
        // unless the layout is idle.
        return true;
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        updateViews();
        refreshListener.onRefresh(this);
    }

    /**
     * Starts a load-more as a pull-up at the end of the list would, on the main looper. It fires
     * only if load-more is enabled, not finished, and no refresh or load-more is running.
     */
    public boolean autoLoadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadmore();
            }
        });
        return true;
    }

    private void startLoadmore() {
        if (!enableLoadmore || loadmoreFinished || loading || refreshing || loadmoreListener == null) {
            return;
        }
        loading = true;
        updateViews();
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        updateViews();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        updateViews();
        return this;
    }

    private void updateViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                ((ClassicsHeader) child).onRefreshing(refreshing);
            } else if (child instanceof ClassicsFooter) {
                ((ClassicsFooter) child).onState(loading, loadmoreFinished && enableLoadmore);
            }
        }
    }
}
