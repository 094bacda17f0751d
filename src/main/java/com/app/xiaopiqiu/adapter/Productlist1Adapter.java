/*
 * Binds Product items into rows with a name, a remote image and a progress bar showing applyAmount
 * as a percentage of appAmount. That one percentage sets the label text, the bar position and
 * which of three drawables styles the bar. Tapping the query button opens ProductInfoActivity and
 * passes it the bound item.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.ProductInfoActivity;
import com.app.xiaopiqiu.protocol.Product;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Productlist1Adapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    private int ids = 1;
    private Context context;
    public Productlist1Adapter(Context context,int layoutResId, List<Product> data) {
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Product item) {
        // Multiplying before dividing keeps integer precision: 37 applied of 50 gives 3700/50 =
        // 74, whereas 37/50*100 would give 0. appAmount must be nonzero, or the integer division
        // throws ArithmeticException.
        int bar = item.getApplyAmount()*100/item.getAppAmount();
        helper.setText(R.id.tv_bar,bar+"%");
        helper.setText(R.id.tv_title, item.getName());
        SeekBar seekBar = helper.getView(R.id.seekbar);

        seekBar.setProgress(bar);
        Glide.with(context)
                .load("http://images.example/"
                        + item.getImage())
                .into((ImageView)helper.getView(R.id.img_head));
        // Three bands: up to 50 uses seekbar_style, 51 to 80 uses seekbar_style2, and anything
        // higher uses seekbar_style1. For example, 74 picks seekbar_style2.
        if (bar<51){
            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style));
        }else if (bar>50&&bar<81){

            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style2));
        }else {
            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style1));
        }
        // The listener is set again on every bind because row views are recycled. The captured
        // item makes a reused row open the product it now shows, not the one it showed before.
        helper.getView(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ProductInfoActivity.class);
                it.putExtra("product", item);
                context.startActivity(it);
            }
        });
    }
}
