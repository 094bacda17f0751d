package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.YearProportion;
import com.app.xiaopiqiu.ui.dashboard.DashboardFragment;
import com.app.xiaopiqiu.ui.dashboard.DuihuanFragment;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: messages, exchange and me, switched by show / hide from the bottom bar, and
 * the entry to the sign-in hub. A logged-out user starts on the me tab, since the other two
 * lists need a login.
 */
public class MainActivity extends BaseActivity {
    /**
     * Indices match the tabs: 0 is DashboardFragment (tab_message), 1 is DuihuanFragment
     * (tab_exchange) and 2 is NotificationsFragment (tab_me). Each slot stays null until its tab
     * is first chosen.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{findViewById(R.id.tab_message), findViewById(R.id.tab_exchange), findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            // The anonymous listener needs a final copy of the loop index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        findViewById(R.id.tab_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SignActivity.class));
            }
        });
        // The starting tab depends on the login state at creation only. Logging in later does not
        // switch tabs.
        select(BaseApplication.isIflogin() ? 0 : 2);
    }

    /**
     * Shows the tab's fragment and hides the one shown before; a fragment is added the first time
     * its tab is chosen.
     */
    private void select(int index) {
        // Tapping the tab already shown does nothing, so its fragment is never added twice.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(getResources().getColor(R.color.colorgray1));
        }
        // Fragments are created once and then only hidden or shown, so a tab keeps its state while
        // away.
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new DashboardFragment() : index == 1 ? new DuihuanFragment() : new NotificationsFragment();
            transaction.add(R.id.fragment_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // The tab colours and current update at once, while the fragment change itself is applied
        // by the commit.
        transaction.commit();
        tabs[index].setTextColor(getResources().getColor(R.color.textblack));
        current = index;
    }

    @Override
    public void getData() {
    }

    /**
     * Loads the system properties (the points to RMB rate that withdrawals use) once a user is
     * logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while getSysProperties is null. A failure or a non-"1" status leaves it null,
        // so the next onResume tries again.
        if (BaseApplication.isIflogin() && BaseApplication.getSysProperties() == null) {
            AccountLoader.getInstance().sysProperties(new Callback<ResultInfo<YearProportion>>() {
                @Override
                public void onResponse(Call<ResultInfo<YearProportion>> call, Response<ResultInfo<YearProportion>> response) {
                    if ("1".equals(response.body().getStatus() + "")) {
                        BaseApplication.setSysProperties(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<ResultInfo<YearProportion>> call, Throwable t) {
                }
            });
        }
    }
}
