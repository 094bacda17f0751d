/*
 * Binds Integral point records into rows showing the trade detail, a date formatted by
 * getDateToString3, the amount, and a claim status label.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Integral;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class pointlistAdapter extends BaseQuickAdapter<Integral, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;
    public pointlistAdapter(Context context, int layoutResId, List<Integral> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integral item) {
        helper.setText(R.id.tv_title, item.getTradeDetail());
        // Unboxing the date throws if createDate is null.
        helper.setText(R.id.tv_time, TimeUtils.getDateToString3(item.getCreateDate()));
        // Concatenating onto "" turns the numeric amount into text for setText.
        helper.setText(R.id.tv_point, ""+item.getAmount());
        // Only status 1, 未领取 (unclaimed), and status 2, 已领取 (claimed), set a label; other values
        // leave tv_status unchanged.
        if (item.getStatus()==1){
            helper.setText(R.id.tv_status,"未领取");
        }else if (item.getStatus()==2){
            helper.setText(R.id.tv_status,"已领取");
        }
    }
}
