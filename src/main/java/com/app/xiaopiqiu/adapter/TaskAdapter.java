package com.app.xiaopiqiu.adapter;

import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.MemTaskActivity;
import com.app.xiaopiqiu.protocol.MenTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The rewarded-video tasks: a row's button hands its task id and points to the activity, which
 * plays the video and claims the task.
 */
public class TaskAdapter extends BaseQuickAdapter<MenTask, BaseViewHolder> {
    /**
     * The adapter holds its activity for as long as it lives, so it belongs to that one screen.
     */
    private MemTaskActivity activity;

    public TaskAdapter(List<MenTask> data, MemTaskActivity activity) {
        super(R.layout.adapter_task, data);
        this.activity = activity;
    }

    /**
     * Replaces all rows; it does not append.
     */
    public void refreshData(List<MenTask> data) {
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenTask item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_point, "+" + item.getPoint() + "积分");
        // The listener is set again on every bind because rows are recycled. That way each button
        // hands over the task currently shown in its row.
        helper.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setId(item.getId(), item.getPoint());
            }
        });
    }
}
