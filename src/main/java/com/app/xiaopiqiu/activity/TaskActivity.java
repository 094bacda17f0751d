/*
 * Lists the user's tasks from AccountLoader.userTask and links to MemTaskActivity for the video
 * tasks. initView builds an empty adapter and BaseActivity calls getData after it, so the adapter
 * exists when the answer arrives and setNewData replaces its rows.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.UserTask;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's tasks and whether each is done; the way on to the rewarded-video tasks.
 */
public class TaskActivity extends BaseActivity {
    /**
     * Built in initView with an empty list and written only by getData's callback.
     */
    private BaseQuickAdapter<UserTask, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The row that leads to the rewarded-video task list.
        findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaskActivity.this, MemTaskActivity.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inline adapter: each row shows a UserTask's title, points and done state.
        adapter = new BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.adapter_usertask, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, UserTask item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // E.g. 5 points shows "+5积分".
                helper.setText(R.id.tv_point, "+" + item.getPoint() + "积分");
                // 1 is done
                helper.setText(R.id.tv_status, item.getStatus() == 1 ? "已完成" : "未完成");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getData() {
        // Runs once, from BaseActivity.onCreate, so the list does not reload when the screen is
        // shown again.
        AccountLoader.getInstance().userTask(new Callback<ResultInfo<List<UserTask>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<UserTask>>> call, Response<ResultInfo<List<UserTask>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Replaces all rows with the server's list.
                        adapter.setNewData(response.body().getData());
                        break;
                    // Any other status, or a network failure, leaves the list as it was.
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(TaskActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<UserTask>>> call, Throwable t) {
            }
        });
    }
}
