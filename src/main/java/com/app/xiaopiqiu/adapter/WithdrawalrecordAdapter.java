/*
 * Binds Applyred withdrawal records into rows showing the date, the amount converted from points
 * at the app-wide rate, and a status label. The label comes from the numeric status, and failures
 * can carry a remark.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawalrecordAdapter extends BaseQuickAdapter<Applyred, BaseViewHolder> {
    private Context context;
    private Product product;
    public WithdrawalrecordAdapter(Context context, int layoutResId, List<Applyred> data, Product product) {
        super(layoutResId, data);
        this.context = context;
        this.product = product;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Applyred item) {
        helper.setText(R.id.tv_time, TimeUtils.getDateToString1(item.getCreateDate()));
        // The cast applies to getAmount alone, so the division is floating point: 550 points at a
        // rate of 100 gives 5.5 instead of truncating to 5. The rate is read from BaseApplication
        // on every bind.
        helper.setText(R.id.tv_price, ""+(float)item.getAmount()/ BaseApplication.getSysProperties().getPointToRMB());
        // Status 1 shows 审核中 (under review), 2 shows 已完成 (completed), 3 shows 支付中 (paying) and 4
        // shows a failure; any other code also shows 已完成.
        if (item.getStatus()==1){
            helper.setText(R.id.tv_phone,"审核中");
        }else if (item.getStatus()==2){
            helper.setText(R.id.tv_phone,"已完成");

        }else if (item.getStatus()==3){
            helper.setText(R.id.tv_phone,"支付中");
        }else if (item.getStatus()==4){
            // A failed withdrawal adds the remark in parentheses when one is present, for example
            // 提现失败(reason); otherwise only 提现失败 is shown.
            if (item.getRemark()!=null&&!item.getRemark().equals("")){
                helper.setText(R.id.tv_phone,"提现失败("+item.getRemark()+")");
            }else {

                helper.setText(R.id.tv_phone,"提现失败");
            }

        }else {
            helper.setText(R.id.tv_phone,"已完成");

        }
    }
}
