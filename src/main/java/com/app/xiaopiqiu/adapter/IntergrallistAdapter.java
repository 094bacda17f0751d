/*
 * Binds each points transaction to a row with its description, its creation time formatted by
 * TimeUtils and its amount prefixed with a plus sign.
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

public class IntergrallistAdapter  extends BaseQuickAdapter<Integral, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;

    public IntergrallistAdapter(Context context, int layoutResId, List<Integral> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integral item) {
        helper.setText(R.id.tv_title,item.getTradeDetail());
        helper.setText(R.id.tv_time, TimeUtils.getDateToString1(item.getCreateDate()));
        // The plus sign is put before the amount as text, so an amount of 5 shows as +5.
        helper.setText(R.id.tv_point,"+" + item.getAmount());
    }

}
