/*
 * Binds each application record to a list row showing a product name, the creation time formatted
 * by TimeUtils and a phone number with its middle digits masked. When a Product is passed to the
 * constructor, every row shows that product's name instead of the record's own.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApplyProductAdapter extends BaseQuickAdapter<Applyred, BaseViewHolder> {
    private Context context;
    private Product product;

    public ApplyProductAdapter(Context context, int layoutResId, List<Applyred> data, Product product) {
        super(layoutResId, data);
        this.context = context;
        this.product = product;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Applyred item) {
        // The product is fixed at construction, so a null product means each record supplies its
        // own name.
        if (product == null) {
            helper.setText(R.id.tv_ip, item.getProductName());
        } else {
            helper.setText(R.id.tv_ip, product.getName());
        }
        helper.setText(R.id.tv_time, TimeUtils.getDateToString1(item.getCreateDate()));
        if (item.getPhone() != null) {
            String mPhoneNumber = item.getPhone();
            // An 11-digit run keeps its first three and last four digits, so 13812345678 becomes
            // 138****5678; a string with no such run is shown unchanged.
            String phoneNumber = mPhoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            helper.setText(R.id.tv_phone, phoneNumber);
        } else {
            helper.setText(R.id.tv_phone, "");
        }
    }
}
