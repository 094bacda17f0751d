/*
 * Binds Sign records like Signlist1Adapter, but the id passed to the constructor picks the amount
 * format. With id 1 the amount is printed as given with the 元 suffix; any other id casts it to int
 * and adds no unit.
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

public class SignlistAdapter extends BaseQuickAdapter<Sign, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;
    private int id;
    public SignlistAdapter(Context context,int layoutResId,List<Sign> data,int id) {
        super(layoutResId, data);
        this.context = context;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Sign item) {
        helper.setText(R.id.tv_title, item.getTradeDetail());
        helper.setText(R.id.tv_comment, TimeUtils.getDateToString1(item.getCreateDate()));
        // In the incoming case with id 1, no + sign is added, while the outgoing case still
        // prefixes -.
        if (item.getInOrOut()==1){
            if (id!=1){
                // The (int) cast is applied before concatenation, so the point amount prints as a
                // whole number.
                helper.setText(R.id.tv_point, "+"+(int)item.getAmount());
            }else{

                helper.setText(R.id.tv_point, item.getAmount()+"元");
            }

        }else {
            if (id!=1){
                helper.setText(R.id.tv_point, "-"+(int)item.getAmount());
            }else{
                helper.setText(R.id.tv_point, "-"+item.getAmount()+"元");
            }
        }
    }
}
