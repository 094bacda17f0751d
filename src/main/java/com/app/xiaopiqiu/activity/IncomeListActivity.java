/*
 * Shows a paged list of income records for one month under two tabs, referral and distribution, as
 * the tv_2 label names them, plus that month's totals. The base refresh activity's getData(pages)
 * goes to getList, where the tab field id picks the endpoint. Both getList and gettotal send
 * tv_time's text as the month, so picking a month reloads both. Switching tabs reloads only the
 * list from page 1, since the total already covers both kinds.
 */
package com.app.xiaopiqiu.activity;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.IncomelistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Income;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class IncomeListActivity extends BaseRefreshActivity {

    /**
     * Record list handed to the adapter when it is built.
     */
    private List<Income> incomeList = new ArrayList<>();
    private IncomelistAdapter adapter;
    private TextView tv_price1, tv_price2, tv_time, tv_all, tv_2;
    /**
     * Chosen tab: 1 for referral, 2 for distribution; responses check it again so an answer for a
     * tab left in the meantime is dropped.
     */
    private int id = 1;

    @Override
    protected void initViews() {
        openadvertisement();
        adapter = new IncomelistAdapter(this, R.layout.adapter_income, incomeList);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_price1 = findViewById(R.id.tv_price1);
        tv_price2 = findViewById(R.id.tv_price2);
        tv_time = findViewById(R.id.tv_time);
        tv_all = findViewById(R.id.tv_all);
        tv_2 = findViewById(R.id.tv_2);
        tv_price1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list reloads only when the tab actually changes, while the styling is
                // applied on every click.
                if (id != 1) {
                    id = 1;
                    getData(1);
                }
                tv_price1.setBackgroundResource(R.drawable.background_cheng2);
                tv_price2.setBackground(null);
                tv_price1.setTextColor(getColor(R.color.white));
                tv_price2.setTextColor(getColor(R.color.colorgray1));
            }
        });
        tv_price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id != 2) {
                    id = 2;
                    getData(1);
                }
                tv_price2.setBackgroundResource(R.drawable.background_cheng3);
                tv_price1.setBackground(null);
                tv_price2.setTextColor(getColor(R.color.white));
                tv_price1.setTextColor(getColor(R.color.colorgray1));
            }
        });
        // The starting month text comes from TimeUtils; the date picker later writes a year-month
        // form.
        tv_time.setText(TimeUtils.getDateToString2(TimeUtils.getCurrentTimeMillis()));
        // FollowActivity opens it on referral (id 1) or distribution (id 2) income.
        if (getIntent().getIntExtra("id", 1) == 2) {
            // performClick runs the second tab's listener, which sets id to 2, loads page 1 and
            // styles that tab.
            tv_price2.performClick();
        }
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();

                c.setTime(new Date());

                DatePickerDialog pickerDialog = new DatePickerDialog(IncomeListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so one is added and padded to two digits:
                        // with monthOfYear 2 the text is the year, "-" and "03", and with 10 it
                        // ends in "11".
                        String textString =year + "-" + ((monthOfYear+1) > 9 ? (monthOfYear+1) + "" : "0" + (monthOfYear+1)) ;

                        tv_time.setText(textString);
                        // A new month needs both the first list page and the totals reloaded.
                        getData(1);
                        gettotal();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                pickerDialog.show();
            }
        });
        // The totals load once at startup for the starting month.
        gettotal();
    }
    @Override
    protected void getData(int pages) {
        getList(pages);
    }
    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_incomelist;
    }
    /**
     * Requests the month's totals; status 1 shows the two incomes summed in tv_all and each one in
     * tv_2, and statuses 2 or 3 clear the login through LoginUtil.
     */
    public void gettotal() {
        Page page = new Page();
        page.setPage(1);
        page.setLimit(10);
        page.setIncomeMonth(tv_time.getText().toString().trim());
        AccountLoader.getInstance().totalIncome(page, new retrofit2.Callback<ResultInfo<Income>>() {
            @Override
            public void onResponse(Call<ResultInfo<Income>> call, Response<ResultInfo<Income>> response) {
                switch (response.body().getStatus()+""){
                    case "1":
                        // The inner parentheses make the two incomes add before the result becomes
                        // text.
                        tv_all.setText((response.body().getData().getReferralIncome()+response.body().getData().getDistributionIncome())+"");
                        tv_2.setText("推荐奖励："+(response.body().getData().getReferralIncome()+"")+"    分销奖励："+response.body().getData().getDistributionIncome());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(IncomeListActivity.this,response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<Income>> call, Throwable t) {
                Log.e("TAG",t.toString());
            }
        });
    }
    /**
     * Builds a query from the page number, a limit of 10 and the month, then calls the endpoint
     * for the current tab; an id other than 1 or 2 sends nothing.
     */
    public void getList(final int pages) {
        Page page = new Page();
        page.setPage(pages);
        page.setLimit(10);
        page.setIncomeMonth(tv_time.getText().toString().trim());
        if (id == 1) {
            AccountLoader.getInstance().referralIncomeList(page, new retrofit2.Callback<ResultInfo<List<Income>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Income>>> call, Response<ResultInfo<List<Income>>> response) {
                    switch (response.body().getStatus()+""){
                        case "1":
                            if (id != 1) break; // an answer for the tab no longer chosen
                            fillData(response.body().getData());
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(IncomeListActivity.this,response.body());
                            break;
                    }
                }
                @Override
                public void onFailure(Call<ResultInfo<List<Income>>> call, Throwable t) {
                    Log.e("TAG",t.toString());
                }
            });
        } else if (id == 2) {
            // Same flow as the referral branch, but for the distribution list, checked against id
            // 2.
            AccountLoader.getInstance().distributionIncomeList(page, new retrofit2.Callback<ResultInfo<List<Income>>>() {
                @Override
                public void onResponse(Call<ResultInfo<List<Income>>> call, Response<ResultInfo<List<Income>>> response) {
                    switch (response.body().getStatus()+""){
                        case "1":
                            if (id != 2) break; // an answer for the tab no longer chosen
                            fillData(response.body().getData());
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(IncomeListActivity.this,response.body());
                            break;
                    }
                }
                @Override
                public void onFailure(Call<ResultInfo<List<Income>>> call, Throwable t) {
                    Log.e("TAG",t.toString());
                }
            });
        }
    }
}
