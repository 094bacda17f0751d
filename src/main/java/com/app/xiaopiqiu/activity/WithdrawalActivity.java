/*
 * Shows the user's balance or points under two tabs and links to the apply and record screens. The
 * field id tracks the selected tab and is passed as the id extra by both buttons. Each onResume
 * fetches the user from the server, stores it in BaseApplication and redraws tv_coin for the
 * current tab. The tab handlers read the stored user directly, without a request.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawalActivity extends BaseActivity {
    private LinearLayout layout_1,layout_2;
    private TextView tv_1,tv_2,tv_11,tv_22,tv_title,tv_coin;
    /**
     * 1 means the points tab and 2 the balance tab. It starts on points.
     */
    private int id=1;
    @Override
    protected void initView() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_1=findViewById(R.id.layout_1);
        layout_2=findViewById(R.id.layout_2);
        tv_1=findViewById(R.id.tv_1);
        tv_11=findViewById(R.id.tv_11);
        tv_2=findViewById(R.id.tv_2);
        tv_22=findViewById(R.id.tv_22);
        tv_title=findViewById(R.id.tv_title);
        tv_coin=findViewById(R.id.tv_coin);
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping layout_1 selects balance: tv_1 grows and darkens, tv_11 appears, and the
                // amount comes from getGoldCoin of the stored user.
                id=2;
                tv_1.setTextSize(18);
                tv_2.setTextSize(14);
                tv_1.setTextColor(getResources().getColor(R.color.textblack));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_11.setVisibility(View.VISIBLE);
                tv_22.setVisibility(View.GONE);
                tv_title.setText("我的余额");
                tv_coin.setText(""+ BaseApplication.getLoginUser().getGoldCoin());
            }
        });
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror case for points, taking the amount from getPoints.
                id=1;
                tv_1.setTextSize(14);
                tv_2.setTextSize(18);
                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.textblack));
                tv_11.setVisibility(View.GONE);
                tv_22.setVisibility(View.VISIBLE);
                tv_title.setText("我的积分");
                tv_coin.setText(""+ BaseApplication.getLoginUser().getPoints());
            }
        });
        findViewById(R.id.tv_getcoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WithdrawalActivity.this,ApplyActivity.class);
                // The current tab goes along as id: 2 for balance, 1 for points.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_coinlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WithdrawalActivity.this,WithdrawalrecordActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume shows the server's latest amounts whenever this screen comes
        // back to the front.
        getInfo();

    }
    public void getInfo()
    {
        // An empty LoginUser is sent as the request. Status 1 replaces the stored user, status 2
        // or 3 goes to LoginUtil.clearlogin, and other statuses or failures change nothing.
        AccountLoader.getInstance().getuserinfo(new LoginUser(), new retrofit2.Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus()+""){
                    case "2":
                    case "3":{
                        LoginUtil.clearlogin(WithdrawalActivity.this,response.body());
                        break;
                    }
                    case"1":
                        BaseApplication.setLoginUser(response.body().getData());
                        // 按当前选中的标签显示余额或积分
                        if(id==2){
                            tv_coin.setText(""+ BaseApplication.getLoginUser().getGoldCoin());
                        }else {
                            tv_coin.setText(""+ BaseApplication.getLoginUser().getPoints());
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void getData() {

    }
}
