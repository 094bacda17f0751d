/*
 * Shows one red packet taken from the intent and lets a logged-in user apply for it and feed its
 * speed bottle, all through AccountLoader calls whose callbacks come back on the main thread. Each
 * answer is switched on its status: "1" updates the screen, "2" and "3" go to LoginUtil.clearlogin
 * with the body, and any other status or a network failure leaves the screen as it was. The field
 * red is the shared state: refreshUI draws it, every request sends its id, and a successful draw
 * replaces it with the server's copy. Applying takes two calls in order, verifyBeforeDraw then
 * getdraw, and a successful draw reloads both lists.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.ApplyRedAdapter;
import com.app.xiaopiqiu.adapter.ContributionAdapter;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Id;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.RichTextUtils;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefresh2Activity;
import com.app.xiaopiqiu.weight.MyProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One red-packet activity (extra "red"): its details and apply button, the speed bottle, and two
 * lists: the apply records (first list) and the contribution ranking (second list).
 */
public class RedInfoActivity extends BaseRefresh2Activity {
    /**
     * The red on screen; set from the intent, then replaced by the first item a successful draw
     * returns.
     */
    private Red red;
    /**
     * Apply records for the first list; it starts empty, getAdapter hands it to the base class and
     * fillData fills it.
     */
    private ApplyRedAdapter adapter;
    /**
     * Contribution ranking for the second list, handed out by getAdapter1 and filled by fillData1.
     */
    private ContributionAdapter adapter1;
    private TextView tv_name, tv_value, tv_point, tv_date, tv_lucky, tv_progress, tv_red_time, tv_info, tv_red, tv_speed;
    private MyProgressBar seekBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redinfo;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        // Read before anything else because refreshUI, getSpeed, listPage and every click handler
        // use red, so the starting screen must put a Red under "red".
        red = (Red) getIntent().getSerializableExtra("red");
        adapter = new ApplyRedAdapter(this, R.layout.adapter_apply_red, new ArrayList<Applyred>());
        adapter1 = new ContributionAdapter(this, R.layout.adapter_coinlist, new ArrayList<LoginUser>());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_value = findViewById(R.id.tv_value);
        tv_point = findViewById(R.id.tv_point);
        tv_date = findViewById(R.id.tv_date);
        tv_lucky = findViewById(R.id.tv_lucky);
        tv_progress = findViewById(R.id.tv_progress);
        tv_red_time = findViewById(R.id.tv_red_time);
        tv_info = findViewById(R.id.tv_info);
        tv_red = findViewById(R.id.tv_red);
        tv_speed = findViewById(R.id.tv_speed);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setTouch(false);
        tv_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        findViewById(R.id.tv_speed_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSpeed();
            }
        });
        // The views are bound above before refreshUI writes to them; getSpeed fills tv_speed
        // later, when its answer arrives.
        refreshUI();
        initTabs();
        getSpeed();
    }

    private void refreshUI() {
        tv_name.setText(red.getActivityName());
        tv_value.setText("红包面值：" + red.getHonbaoValue() + "元");
        tv_point.setText("扣除积分：" + red.getAppPoint());
        tv_date.setText("发布时间：" + TimeUtils.getDateToString1(red.getCreateDate()));
        // A positive lucky apply date means a winner exists and the line is shown; zero or less
        // hides it.
        if (red.getLuckyApplyDate() > 0) {
            tv_lucky.setVisibility(View.VISIBLE);
            // Masks the middle four digits of each 11-digit run, e.g. "12345678901" becomes
            // "123****8901"; a missing phone shows nothing after the date.
            String phone = red.getLuckyUserphone() == null ? "" : red.getLuckyUserphone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tv_lucky.setText("中奖时间：" + TimeUtils.getDateToString1(red.getLuckyApplyDate()) + "  " + phone);
        } else {
            tv_lucky.setVisibility(View.GONE);
        }
        // Only a value of 1 allows repeat applications, so only then is the interval hint shown.
        if (red.getMulApplication() == 1) {
            tv_red_time.setVisibility(View.VISIBLE);
            tv_red_time.setText("提示：可多次申请，每次申请需间隔" + red.getIntervals() + "天");
        } else {
            tv_red_time.setVisibility(View.GONE);
        }
        RichTextUtils.showRichHtmlWithImageUrl(tv_info, red.getDetailDescription());
        // Whole-number percent of applications against the target, rounded down: 7 of 20 gives 700
        // / 20 = 35. A target of 0 gives 0 instead of dividing by zero.
        int bar = red.getAppAmount() == 0 ? 0 : red.getApplyAmount() * 100 / red.getAppAmount();
        tv_progress.setText("申请进度：" + bar + "%");
        seekBar.setProgress(bar);
        // Three colour bands: 0 to 50, 51 to 80, and 81 upward.
        if (bar < 51) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        } else if (bar < 81) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style2));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style1));
        }
        // The apply button goes once the percent reaches 100; the value can pass 100 when
        // applications exceed the target, and the button stays hidden then too.
        tv_red.setVisibility(bar >= 100 ? View.GONE : View.VISIBLE);
    }

    /**
     * A logged-out user is sent to LoginActivity and no request goes out.
     */
    private void apply() {
        if (!BaseApplication.isIflogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Final so the callback can pass the same request object on to draw; the numeric id is
        // sent as text.
        final Id id = new Id();
        id.setId(red.getId() + "");
        AccountLoader.getInstance().verifyBeforeDraw(id, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // Appending "" turns a null status into "null", which matches no case, so such an
                // answer is ignored.
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Only a passed check goes on to the real draw.
                        draw(id);
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Called only from apply, after verifyBeforeDraw has answered "1".
     */
    private void draw(Id id) {
        AccountLoader.getInstance().getdraw(id, new Callback<ResultInfo<List<Red>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Red>>> call, Response<ResultInfo<List<Red>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(RedInfoActivity.this, "申请成功");
                        // An empty or missing list keeps the old red, so the details stay as they
                        // were while the lists still reload.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            red = response.body().getData().get(0);
                            refreshUI();
                        }
                        // Both lists reload so the new apply record and the changed ranking show
                        // without a manual pull.
                        smartRefreshLayout.autoRefresh();
                        smartRefreshLayout1.autoRefresh();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Red>>> call, Throwable t) {
            }
        });
    }

    /** Reads the user's speed bottle for this red. */
    private void getSpeed() {
        // Logged out, no request is made and tv_speed keeps its layout text.
        if (!BaseApplication.isIflogin()) {
            return;
        }
        Page page = new Page();
        page.setId(red.getId());
        AccountLoader.getInstance().getHongbaoSpeed(page, new Callback<ResultInfo<Page>>() {
            @Override
            public void onResponse(Call<ResultInfo<Page>> call, Response<ResultInfo<Page>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        Page data = response.body().getData();
                        // No data or no speed value shows 0 rather than "null".
                        tv_speed.setText("进度瓶：" + (data == null || data.getHongbaoSpeed() == null ? 0 : data.getHongbaoSpeed()));
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<Page>> call, Throwable t) {
            }
        });
    }

    /** Feeds the speed bottle, then reads it again. */
    private void addSpeed() {
        if (!BaseApplication.isIflogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Page page = new Page();
        page.setId(red.getId());
        AccountLoader.getInstance().hongbaoSpeed(page, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // The new value is read back from the server instead of being worked out
                        // here.
                        getSpeed();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Query shared by both lists: the page number the base class passes, a limit of 10 rows and
     * this red's id.
     */
    private Page listPage(int page) {
        Page p = new Page();
        p.setPage(page);
        p.setLimit(10);
        p.setId(red.getId());
        return p;
    }

    @Override
    protected void getData(int page) {
        // Both lists need a login; a logged-out user sees them empty until applying sends them to
        // LoginActivity.
        if (!BaseApplication.isIflogin()) {
            fillData(null);
            return;
        }
        AccountLoader.getInstance().getapplyrecord(listPage(page), new Callback<ResultInfo<List<Applyred>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // The returned list, possibly null, goes straight to fillData for the
                        // first list.
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void getData1(int page) {
        // Same login rule as getData: logged out, the ranking gets null and no request goes out.
        if (!BaseApplication.isIflogin()) {
            fillData1(null);
            return;
        }
        AccountLoader.getInstance().contributionRecord(listPage(page), new Callback<ResultInfo<List<LoginUser>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // The returned ranking, possibly null, goes straight to fillData1 for the
                        // second list.
                        fillData1(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(RedInfoActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
            }
        });
    }

    /**
     * Ties the first list to the apply records.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ties the second list to the contribution ranking.
     */
    @Override
    protected BaseQuickAdapter getAdapter1() {
        return adapter1;
    }
}
