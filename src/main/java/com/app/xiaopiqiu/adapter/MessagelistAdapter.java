/*
 * Shows messages or announcements in one list, switched by the ids mode field: 1 for personal
 * messages and 2 for announcements. Binding uses the mode to decide whether the unread marker
 * shows. A row tap marks an unread item as read on the server, through readmessage or
 * readannouncement to match the mode, then opens MeassageInfoActivity with the Message as an
 * extra. refresh only changes the mode, so rows already drawn keep their marker until they are
 * bound again.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.MeassageInfoActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.MeassageId;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagelistAdapter  extends BaseQuickAdapter<Message, BaseViewHolder> {
    private Context context;
    /**
     * Starts in message mode. The mode is read again at click time, so a tap after refresh uses
     * the new mode.
     */
    private int ids = 1;

    public MessagelistAdapter(Context context,int layoutResId, List<Message> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }
    public void refresh(int id){
        this.ids = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message message) {
        helper.setText(R.id.tv_title,message.getTitle());
        helper.setText(R.id.tv_comment, message.getComment());
        helper.setText(R.id.tv_time, TimeUtils.getDateToString(message.getCreateDate()));
        // In message mode, status 2 shows the unread marker and status 1 hides it; any other
        // status leaves the marker's visibility untouched.
        if (ids == 1){
            if (message.getStatus() == 1){
                helper.setVisible(R.id.img_read,false);
            }else if(message.getStatus() == 2){
                helper.setVisible(R.id.img_read,true);
            }
        }else if(ids == 2){
            // In announcement mode, a positive userId hides the marker and zero or less shows it.
            if (message.getUserId() > 0){
                helper.setVisible(R.id.img_read,false);
            }else {
                helper.setVisible(R.id.img_read,true);
            }
        }

        helper.getView(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unread items trigger a read call: a message with status 2 sends its
                // messageId, while an announcement with userId 0 sends its own id. The detail
                // screen opens on every tap.
                if (ids == 1){
                    if (message.getStatus() == 2){
                        read(message.getMessageId() + "");
                    }
                }else if (ids == 2){
                    if (message.getUserId() == 0){
                        read(message.getId()+"");
                    }
                }
                Intent intent = new Intent(context, MeassageInfoActivity.class);
                // The extra key is meassage, so the detail activity must read it under that exact
                // spelling.
                intent.putExtra("meassage",message);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Both endpoints receive the id as a string inside MeassageId. With any mode other than 1 or
     * 2, no request is made.
     */
    public void read(String id) {
        AccountLoader mAccountLoader = AccountLoader.getInstance();
        MeassageId meassageId = new MeassageId();
        meassageId.setMessageId(id);
        if (ids == 1){
            mAccountLoader.readmessage(meassageId,new Callback<ResultInfo>() {
                @Override
                public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                    // Success needs no action; 2 or 3 clear the login state; an HTTP error
                    // reaches onFailure.
                    switch (response.body().getStatus() + "") {
                        case "1":
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(context,response.body());
                            break;
                        case "4":
                            break;
                    }

                }
                @Override
                public void onFailure(Call<ResultInfo> call, Throwable t) {

                }
            });
        }else if (ids == 2){
            mAccountLoader.readannouncement(meassageId,new Callback<ResultInfo>() {
                @Override
                public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                    switch (response.body().getStatus() + "") {
                        case "1":
                            break;
                        case "2":
                        case "3":
                            LoginUtil.clearlogin(context,response.body());
                            break;
                        case "4":
                            break;
                    }
                }
                @Override
                public void onFailure(Call<ResultInfo> call, Throwable t) {

                }
            });
        }

    }
}
