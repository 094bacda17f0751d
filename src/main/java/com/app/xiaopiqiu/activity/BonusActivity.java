/*
 * Shows a ranked list under two tabs that share one RecyclerView adapter. Clicking a tab sets id,
 * restyles both labels and their marker views, and calls getdate. getdate sends either the weekly
 * or the monthly request for the first ten entries and replaces the adapter's data with the reply.
 * Status 2 or 3 replies are handed to LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.CoinlistAdapter;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusActivity extends BaseActivity {
    private LinearLayout layout_1,layout_2;
    /**
     * Sent as the point type in every request. Nothing in this class changes it from 1.
     */
    private int pointype=1;
    private TextView tv_1,tv_11,tv_2,tv_22;
    private RecyclerView recyclerView;
    private CoinlistAdapter coinlistAdapter;
    /**
     * Starts as the empty list given to the adapter. Each successful reply replaces it before
     * refreshData is called.
     */
    private List<LoginUser> redlist;
    /**
     * Selected tab. A value of 1 makes getdate call getbonusweeklist, and 2 makes it call
     * getbonusmonthlist; each callback checks it again before updating the list.
     */
    private int id=1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void initView() {

        openadvertisement();

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_1=(LinearLayout)findViewById(R.id.layout_1);
        layout_2=(LinearLayout)findViewById(R.id.layout_2);
        tv_1=(TextView)findViewById(R.id.tv_1);
        tv_11=(TextView)findViewById(R.id.tv_11);
        tv_2=(TextView)findViewById(R.id.tv_2);
        tv_22=(TextView)findViewById(R.id.tv_22);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView) ;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BonusActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        redlist=new ArrayList<LoginUser>();
        coinlistAdapter=new CoinlistAdapter(redlist,BonusActivity.this);
        recyclerView.setAdapter(coinlistAdapter);

        // The chosen tab's label gets size 18, dark text and a visible marker. The other label
        // gets size 14, gray text and a hidden marker.
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=1;
                tv_1.setTextSize(18);
                tv_2.setTextSize(14);
                tv_1.setTextColor(getResources().getColor(R.color.textblack));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_11.setVisibility(View.VISIBLE);
                tv_22.setVisibility(View.GONE);
                getdate();
            }
        });

        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id=2;
                tv_1.setTextSize(14);
                tv_2.setTextSize(18);
                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.textblack));
                tv_11.setVisibility(View.GONE);
                tv_22.setVisibility(View.VISIBLE);
                getdate();
            }
        });


        // First load, for tab 1, which is selected by default.
        getdate();

    }

    /**
     * Always asks for page 1 with limit 10, so at most the first ten entries are requested. Each
     * call starts a new request without cancelling earlier ones.
     */
    public void getdate(){
        Page page=new Page();
        page.setLimit(10);
        page.setPage(1);
        page.setPointType(pointype);
        AccountLoader instance = AccountLoader.getInstance();
        if(id==1){
            instance.getbonusweeklist(page, new Callback<ResultInfo<List<LoginUser>>>() {

                @Override
                public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                    switch (response.body().getStatus()+""){
                        case "1"://请求成功
                            if(id!=1) break; // an answer for the tab no longer chosen
                            redlist=response.body().getData();
                            coinlistAdapter.refreshData(redlist);
                            break;
                        case "2":
                        case "3"://请求失败
                            LoginUtil.clearlogin(BonusActivity.this,response.body());
                            break;
                        default:
                            break;

                    }

                }

                @Override
                public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
                    // Network failures are only logged, so the list keeps its previous contents.
                    Log.e("TAG",t.toString()+"");
                }

            });
        }else if(id==2){
            instance.getbonusmonthlist(page, new Callback<ResultInfo<List<LoginUser>>>() {

                @Override
                public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                    switch (response.body().getStatus()+""){
                        case "1"://请求成功
                            if(id!=2) break; // an answer for the tab no longer chosen
                            redlist=response.body().getData();
                            coinlistAdapter.refreshData(redlist);
                            break;
                        case "2":
                        case "3"://请求失败
                            LoginUtil.clearlogin(BonusActivity.this,response.body());
                            break;
                        default:
                            break;

                    }

                }

                @Override
                public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
                    // As with the weekly request, a failure only logs and leaves the shown list
                    // unchanged.
                    Log.e("TAG",t.toString()+"");
                }

            });
        }

    }

    @Override
    public void getData() {

    }
}
