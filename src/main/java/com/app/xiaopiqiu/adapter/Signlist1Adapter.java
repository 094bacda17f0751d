/*
 * Binds Sign records into ledger rows showing the trade detail, the formatted creation date and a
 * signed amount.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.protocol.Sign;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Signlist1Adapter extends BaseQuickAdapter<Sign, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;
    public Signlist1Adapter(Context context,int layoutResId,List<Sign> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Sign item) {
        helper.setText(R.id.tv_title, item.getTradeDetail());
        helper.setText(R.id.tv_comment, TimeUtils.getDateToString1(item.getCreateDate()));
        // Only an inOrOut of 1 is shown with +. Every other value, not just one specific outgoing
        // code, gets -.
        if (item.getInOrOut()==1){
            helper.setText(R.id.tv_point, "+"+item.getAmount());
        }else {
            helper.setText(R.id.tv_point, "-"+item.getAmount());
        }
    }
}
