/*
 * Binds each Applyred record into one list row holding a title, a prefixed application time and an
 * amount, filled by convert as BaseQuickAdapter binds each position. The title and the amount each
 * prefer a text field and fall back to another field when that text is null or empty.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyRedlistAdapter extends BaseQuickAdapter<Applyred, BaseViewHolder> {
    private Context context;
    public MyRedlistAdapter(Context context,int layoutResId,List<Applyred> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Applyred item) {
        // The null check runs first so equals is never called on null, and an empty tradeDetail
        // also falls back to the activity name.
        if (item.getTradeDetail() != null && !item.getTradeDetail().equals("")) {
            helper.setText(R.id.tv_name, item.getTradeDetail());
        } else {
            helper.setText(R.id.tv_name, item.getActivityName());
        }

        helper.setText(R.id.tv_time, "申请时间：" + TimeUtils.getDateToString1(item.getCreateDate()));
        // When honbaoValue is missing, the numeric amount is shown instead, turned into a string
        // by concatenating it onto "".
        if (item.getHonbaoValue() != null && !item.getHonbaoValue().equals("")) {
            helper.setText(R.id.tv_price, item.getHonbaoValue());
        } else {
            helper.setText(R.id.tv_price, "" + item.getAmount());
        }
    }
}
