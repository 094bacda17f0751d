/*
 * Lets the user sign in for one of three daily time slots and shows whether the current slot is
 * done. The sign button picks a task type from the current hour and sends it to
 * AccountLoader.gettaskreciver. On success it shows the layout_sign panel and calls getData, which
 * fetches the Task, keeps it in the task field and has refreshView pick the status text for the
 * same hour band. Other buttons open related screens, and tv_ok hides the panel again, while
 * replies with status 2 or 3 are handed to LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Task;
import com.app.xiaopiqiu.utils.LoginUtil;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignActivity extends BaseActivity {
    /**
     * Null until getData succeeds; refreshView does nothing while it is null.
     */
    private Task task;
    private TextView tv_system;
    private LinearLayout layout_sign;


    @Override
    protected void initView() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This and the three listeners that follow each just start another activity with no
        // extras.
        findViewById(R.id.layout_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SignActivity.this,RedActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.layout_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SignActivity.this,TaskActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.tv_sign1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SignActivity.this,SignrulesActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.tv_sign2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SignActivity.this,SignListActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.tv_sign).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours are on the 24-hour clock in the device's default time zone.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                String tasktype = "";
                // There are three bands: hours 0–4 and 19–23 give type "5", 12–18 give "4", and
                // the rest (5–11) give "3". For example, at 13:30 the type is "4". refreshView
                // uses the same bands, so the two must change together.
                if (hour == 0 || hour == 1 || hour == 2 || hour == 3 || hour == 4 || hour == 19 || hour == 20 || hour == 21 || hour == 22 || hour == 23) {
                    tasktype = "5";
                } else if (hour == 12 || hour == 13 || hour == 14 || hour == 15 || hour == 16 || hour == 17 || hour == 18) {
                    tasktype = "4";
                }else {
                    tasktype = "3";
                }
                gettaskreciver(tasktype);




            }
        });
        // These fields are used only from callbacks that run after initView returns, so they are
        // set by then.
        layout_sign=(LinearLayout)findViewById(R.id.layout_sign);
        tv_system=(TextView)findViewById(R.id.tv_system);
        findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_sign.setVisibility(View.GONE);
            }
        });



    }
    /**
     * Shows whether the slot for the current hour's band is still open. Night reads
     * getNightSignTask, midday reads getMiddaySignTask, and hours 5–11 read getMorningSignTask.
     */
    public void refreshView(){
        if(task!=null){
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour == 0 || hour == 1 || hour == 2 || hour == 3 || hour == 4 || hour == 19 || hour == 20 || hour == 21 || hour == 22 || hour == 23) {
                // A value of "1" or "2" shows the not-yet-signed text; any other value shows the
                // signed text.
                if (task.getNightSignTask().equals("1")||task.getNightSignTask().equals("2")){
                    tv_system.setText("当前时段还未签到哦~");
                }else {
                    tv_system.setText("已签到哦~");
                }
            } else if (hour == 12 || hour == 13 || hour == 14 || hour == 15 || hour == 16 || hour == 17 || hour == 18) {
                if (task.getMiddaySignTask().equals("1")||task.getMiddaySignTask().equals("2")){
                    tv_system.setText("当前时段还未签到哦~");
                }else {
                    tv_system.setText("已签到哦~");
                }
            }else {
                if (task.getMorningSignTask().equals("1")||task.getMorningSignTask().equals("2")){
                    tv_system.setText("当前时段还未签到哦~");
                }else {
                    tv_system.setText("已签到哦~");
                }

            }

        }


    }

    /**
     * Signs in for the given task type, which is one of the three band codes chosen by the sign
     * button.
     */
    public void gettaskreciver(String taskType) {
        AccountLoader loader = AccountLoader.getInstance();
        loader.gettaskreciver(taskType, new Callback<ResultInfo<Task>>() {
            @Override
            public void onResponse(Call<ResultInfo<Task>> call, Response<ResultInfo<Task>> response) {
                switch ("" + response.body().getStatus()){
                    case "1":
                        // Success shows the panel and reloads the task so that tv_system reflects
                        // the new state.
                        layout_sign.setVisibility(View.VISIBLE);
                        getData();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(SignActivity.this,response.body());
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResultInfo<Task>> call, Throwable t) {

            }
        });
    }


    /**
     * Fetches the current Task; on status 1 it stores it and refreshes the text, and network
     * failures are silent.
     */
    @Override
    public void getData() {
        AccountLoader loader = AccountLoader.getInstance();
        loader.gettask(new Callback<ResultInfo<Task>>() {
            @Override
            public void onResponse(Call<ResultInfo<Task>> call, Response<ResultInfo<Task>> response) {
                switch ("" + response.body().getStatus()) {
                    case "1":
                        task = response.body().getData();
                        refreshView();
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(SignActivity.this, response.body());
                        break;

                }

            }

            @Override
            public void onFailure(Call<ResultInfo<Task>> call, Throwable t) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }
}
