/*
 * Lists users the current user invited, with a masked phone, whether their reward has been issued
 * and a remind button. A row counts as rewarded only when none of the eight task flags equals 1.
 * Otherwise the button sends a remind request for that user through AccountLoader.remindUser, and
 * the response status shows a toast or resets the login.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.protocol.Userid;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationlistAdapter  extends BaseQuickAdapter<LoginUser, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;

    public InvitationlistAdapter(Context context,int layoutResId, List<LoginUser> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LoginUser loginUser) {
        // getPhone must not be null; 13812345678 appears as 138****5678, and a number without an
        // 11-digit run appears as it is.
        helper.setText(R.id.tv_phone, loginUser.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // A single flag equal to 1 sends the row to the remind branch: with every flag at 2 the
        // row reads 是, but a register flag of 1 alone makes it 否.
        if (loginUser.getAttentionTask() != 1 &&
                loginUser.getAuthenticateTask() != 1 &&
                loginUser.getBindEmailTask() != 1 &&
                loginUser.getBindPhoneTask() != 1 &&
                loginUser.getCompleteMaterialTask() != 1 &&
                loginUser.getHeadiconTask() != 1 &&
                loginUser.getRegisterTask() != 1 &&
                loginUser.getNicknameTask() != 1) {
            helper.setText(R.id.tv_if,"是");
            // The rewarded state clears the remind listener a recycled holder may keep from an
            // earlier row.
            helper.setOnClickListener(R.id.tv_system, null);
            helper.getView(R.id.tv_system).setBackgroundResource(R.drawable.container_black_10r);
            helper.setText(R.id.tv_system,"积分已发放");
            // context.getColor needs API level 23 or later.
            helper.setTextColor(R.id.tv_system, context.getColor(R.color.textgray));
        }else {
            // Both branches set the background, text, colour and listener of tv_system, so a
            // recycled holder shows only this row's state.
            helper.setText(R.id.tv_if,"否");
            helper.getView(R.id.tv_system).setBackgroundResource(R.drawable.container_black_10r);
            helper.setText(R.id.tv_system,"提醒他");
            helper.setTextColor(R.id.tv_system, context.getColor(R.color.textblack));
            helper.setOnClickListener(R.id.tv_system, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's user, so the reminder goes to the id bound
                    // here.
                    read(loginUser.getId());
                }
            });
        }


    }

    /**
     * Builds a Userid body from the id and calls remindUser asynchronously. Status 1 shows a long
     * toast, and 2 or 3 hand the body to LoginUtil.clearlogin.
     */
    public void read(int id) {
        AccountLoader mAccountLoader = AccountLoader.getInstance();
        Userid userid = new Userid();
        userid.setUserId(id);
        mAccountLoader.remindUser(userid,new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // Compares the status as a string; an HTTP error reaches onFailure.
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(context,"提醒成功");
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
