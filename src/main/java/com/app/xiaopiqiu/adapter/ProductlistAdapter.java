/*
 * Binds Product items into tappable cards showing the name, an image, a sold count and the price
 * twice, with the second copy struck through. Tapping the card area opens ProductInfoActivity with
 * the bound item.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.ProductInfoActivity;
import com.app.xiaopiqiu.protocol.Product;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductlistAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private int ids = 1;
    private Context context;
    public ProductlistAdapter(Context context,int layoutResId, List<Product> data) {
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Product item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_price, "\uffe5"+item.getPrice());
        // The strike-through is applied on every bind. OR-ing in a flag that is already set
        // changes nothing, so recycled rows do not build up repeated effects.
        TextView tvv = helper.getView(R.id.tv_price1);
        // Strike-through is added to the paint's flags, keeping those set earlier (anti-aliasing).
        tvv.getPaint().setFlags(tvv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_price1, "\uffe5"+item.getPrice());
        // The sold count is applyAmount, prefixed with 已售 ("sold").
        helper.setText(R.id.tv_num, "已售"+item.getApplyAmount());
        Glide.with(context)
                .load("http://images.example/"
                        + item.getImage())
                .into((ImageView)helper.getView(R.id.img_head));
        // The listener sits on layout_1, so the whole card is the tap target. It is reset on each
        // bind so that recycled rows open their current item.
        helper.getView(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ProductInfoActivity.class);
                it.putExtra("product", item);
                context.startActivity(it);
            }
        });
    }
}
