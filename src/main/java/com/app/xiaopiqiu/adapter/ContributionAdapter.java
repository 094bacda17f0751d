/*
 * Renders a contribution ranking of users with the same layout rules as the points leaderboard:
 * medals for the first three adapter positions, a numeric rank after that, a fallback display name
 * and a Glide avatar. The score column shows each user's app number.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContributionAdapter extends BaseQuickAdapter<LoginUser, BaseViewHolder> {
    private List<LoginUser> redlist;
    private Context context;
    private int id;

    public ContributionAdapter( Context context,int layoutResId, List<LoginUser> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LoginUser user) {
        // The rank comes from the holder's adapter position at bind time, where 0 is rank one and
        // 3 prints 4.
        int position = helper.getAdapterPosition();

        // In BaseViewHolder, setGone with true makes the view visible and false makes it gone, so
        // the top three branches show the medal and hide the rank text.
        if (position == 0){
            helper.setImageResource(R.id.img_no, R.mipmap.no1);
            helper.setGone(R.id.img_no,true);
            helper.setGone(R.id.tv_no,false);
        }else if (position == 1){
            helper.setImageResource(R.id.img_no,R.mipmap.no2);
            helper.setGone(R.id.img_no,true);
            helper.setGone(R.id.tv_no,false);
        }else if (position == 2){
            helper.setImageResource(R.id.img_no,R.mipmap.no3);
            helper.setGone(R.id.img_no,true);
            helper.setGone(R.id.tv_no,false);
        }else {
            helper.setGone(R.id.img_no,false);
            helper.setGone(R.id.tv_no,true);
            helper.setText(R.id.tv_no, "" + (position + 1));
        }
        // An empty or null nickname falls back to the display id, then to blank text, so a
        // recycled row shows no stale name.
        if (user.getNickname() == null || user.getNickname().equals("")){
            if (user.getDisplayId()!= null){
                helper.setText(R.id.tv_nickname, "" + user.getDisplayId());
            }else {
                helper.setText(R.id.tv_nickname, "");
            }
        }else {
            helper.setText(R.id.tv_nickname, user.getNickname());
        }
        helper.setText(R.id.tv_point, user.getAppNo());
        if (user.getHeadicon() == null || user.getHeadicon().equals("")){
            Glide.with(context).load(R.mipmap.app_logo).into((ImageView) helper.getView(R.id.img_head));
        }else {
            Glide.with(context).load(user.getHeadicon()).into((ImageView) helper.getView(R.id.img_head));
        }
    }
}
