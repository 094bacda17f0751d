/*
 * Plain RecyclerView adapter for Red activities. onCreateViewHolder inflates adapter_red and
 * caches its views in a ViewHolder, onBindViewHolder fills them from the Red at that position, and
 * getItemCount reports the list size. Each row shows application progress as a percentage, colours
 * the bar by band and labels the button by whether progress is exactly 100. Tapping the button
 * opens RedInfoActivity carrying the Red.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.RedInfoActivity;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.weight.MyProgressBar;

import java.util.List;

public class RedAdapter extends RecyclerView.Adapter<RedAdapter.ViewHolder> {
    private Context context;
    private List<Red> redlist;

    /**
     * Holds the view lookups made once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name;
        TextView tv_bar;
        TextView tv_query;
        MyProgressBar seekBar;
        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_bar = view.findViewById(R.id.tv_bar);
            tv_query = view.findViewById(R.id.tv_query);
            seekBar = view.findViewById(R.id.seekbar);
        }
    }
    //构造方法
    public RedAdapter(List<Red> redlist,Context context){
        // The caller's list is stored by reference, not copied, so later changes to it reach
        // getItemCount and onBindViewHolder once the adapter is notified.
        this.redlist = redlist;
        this.context = context;
    }
    //创建item子项引入item布局，并作为构造参数创建ViewHolder实例，并返回viewHolder实例
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout params of the row's root are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_red,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    //根据当前position参数获取当前item实例，在onBindViewHolder方法里对子项数据进行赋值
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Red red = redlist.get(position);
        // Uses the same integer arithmetic as the other progress rows: 45 of 60 gives 4500/60 =
        // 75. An appAmount of zero throws ArithmeticException.
        int bar = red.getApplyAmount()*100/red.getAppAmount();
        holder.tv_name.setText(red.getActivityName());
        holder.tv_bar.setText("申请进度："+bar+"%");
        holder.seekBar.setProgress(bar);
        holder.seekBar.setTouch(false);
        // Only exactly 100 shows 查看 ("view"); every other value shows 领取积分 ("claim points").
        if (bar==100){
            holder.tv_query.setText("查看");
        }else {
            holder.tv_query.setText("领取积分");
        }
        // For example, 75 falls in the 51 to 80 band and gets seekbar_style2.
        if (bar<51){
            holder.seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style));
        }else if (bar>50&&bar<81){
            holder.seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style2));
        }else {
            holder.seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style1));
        }
        holder.tv_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, RedInfoActivity.class);
                it.putExtra("red", red);
                context.startActivity(it);
            }
        });
    }
    //返回需要渲染的子项数量
    @Override
    public int getItemCount() {
        return redlist.size();
    }
}
