/*
 * Binds each application record to a row showing the requesting IP, the creation time formatted by
 * TimeUtils and a masked phone number.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApplyRedAdapter extends BaseQuickAdapter<Applyred, BaseViewHolder> {
    private Context context;

    public ApplyRedAdapter(Context context, int layoutResId, List<Applyred> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Applyred item) {
        helper.setText(R.id.tv_ip, item.getUserIP());
        helper.setText(R.id.tv_time, TimeUtils.getDateToString1(item.getCreateDate()));
        // A null phone clears the field so no text is left from a recycled row; otherwise
        // 13812345678 is shown as 138****5678, and text with no 11-digit run passes through
        // unchanged.
        if (item.getPhone() != null) {
            String mPhoneNumber = item.getPhone();
            String phoneNumber = mPhoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            helper.setText(R.id.tv_phone, phoneNumber);
        } else {
            helper.setText(R.id.tv_phone, "");
        }
    }
}
