/*
 * Does the same row binding as RedAdapter but on top of BaseQuickAdapter. The layout comes from
 * the caller, and a standard SeekBar is looked up by id. Each row shows application progress, a
 * banded bar colour, and a button that opens RedInfoActivity with the bound Red.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.RedInfoActivity;
import com.app.xiaopiqiu.protocol.Red;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedlistAdapter extends BaseQuickAdapter<Red, BaseViewHolder> {
    private Context context;
    public RedlistAdapter(Context context,int layoutResId,List<Red> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Red red) {
        helper.setText(R.id.tv_name, red.getActivityName());

        // Integer division truncates: 2 of 3 gives 200/3 = 66, so the row shows 66% and falls in
        // the seekbar_style2 band. appAmount must be nonzero.
        int bar = red.getApplyAmount()*100/red.getAppAmount();
        helper.setText(R.id.tv_bar, "申请进度："+bar+"%");
        SeekBar seekBar = helper.getView(R.id.seekbar);
        seekBar.setProgress(bar);
        // The label switches to 查看 only at exactly 100.
        if (bar==100){
            helper.setText(R.id.tv_query,"查看");
        }else {
            helper.setText(R.id.tv_query,"领取积分");
        }
        // The bands are up to 50, 51 to 80, and above 80, each mapped to its own drawable.
        if (bar<51){
            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style));
        }else if (bar>50&&bar<81){
            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style2));
        }else {
            ((SeekBar)helper.getView(R.id.seekbar)).setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style1));
        }
        // The listener is rebound on each bind so that a recycled row opens the Red it currently
        // shows.
        helper.getView(R.id.tv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, RedInfoActivity.class);
                it.putExtra("red", red);
                context.startActivity(it);
            }
        });
    }
}
