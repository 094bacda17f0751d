/*
 * Shows a message passed in the intent: its title, its creation time formatted by
 * TimeUtils.getDateToString, and its body text. It sends no request.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.utils.TimeUtils;

/**
 * One message or announcement, passed as the extra "meassage".
 */
public class MeassageInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meassageinfo;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Message message = (Message) getIntent().getSerializableExtra("meassage");
        // Without the extra, the fields keep their layout defaults and only the back button does
        // anything.
        if (message != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(message.getTitle());
            ((TextView) findViewById(R.id.tv_time)).setText(TimeUtils.getDateToString(message.getCreateDate()));
            ((TextView) findViewById(R.id.tv_comment)).setText(message.getComment());
        }
    }

    @Override
    public void getData() {
    }
}
