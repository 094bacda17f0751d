/*
 * Renders a points leaderboard of users in list order. The first three positions show medal images
 * and later positions show their 1-based rank as text. Each row also shows a display name, the
 * points with a 分 suffix and an avatar loaded with Glide. refreshData replaces the list reference
 * and redraws every row.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.weight.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class CoinlistAdapter  extends RecyclerView.Adapter<CoinlistAdapter.ViewHolder> {
    private List<LoginUser> userlist;
    private Context context;
    public CoinlistAdapter(List<LoginUser> userlist,Context context) {
        this.userlist = userlist;
        this.context = context;
    }

    public void refreshData(List<LoginUser> userlist){
        this.userlist = userlist;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coinlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoginUser user = userlist.get(position);
        // Every branch sets the visibility of both the medal image and the rank text, because a
        // recycled holder keeps whatever the last bound row left. Position 0 is rank one, so index
        // 5 shows the text 6.
        if (position == 0){
            holder.img_no.setImageResource(R.mipmap.no1);
            holder.img_no.setVisibility(View.VISIBLE);
            holder.tv_no.setVisibility(View.GONE);
        }else if (position == 1){
            holder.img_no.setImageResource(R.mipmap.no2);
            holder.img_no.setVisibility(View.VISIBLE);
            holder.tv_no.setVisibility(View.GONE);
        }else if (position == 2){
            holder.img_no.setImageResource(R.mipmap.no3);
            holder.img_no.setVisibility(View.VISIBLE);
            holder.tv_no.setVisibility(View.GONE);
        }else {
            holder.img_no.setVisibility(View.GONE);
            holder.tv_no.setVisibility(View.VISIBLE);
            holder.tv_no.setText(""+(position + 1));
        }
        // A null or empty nickname falls back to the display id and then to an empty string, so a
        // recycled row never keeps another user's name.
        if (user.getNickname() == null || user.getNickname().equals("")){
            if (user.getDisplayId() != null){
                holder.tv_nickname.setText(""+user.getDisplayId());
            }else {
                holder.tv_nickname.setText("");
            }
        }else {
            holder.tv_nickname.setText(user.getNickname());
        }
        holder.tv_point.setText(user.getPoints() + "分");
        // Users without an avatar URL get the app logo. Glide loads into the circular image view
        // either way, replacing any earlier request on that view.
        if (user.getHeadicon() == null || user.getHeadicon().equals("")){
            Glide.with(context).load(R.mipmap.app_logo).into(holder.img_head);
        }else {
            Glide.with(context).load(user.getHeadicon()).into(holder.img_head);
        }

    }

    /**
     * The count reads the current list, so a list swapped in by refreshData is the one counted.
     */
    @Override
    public int getItemCount() {
        return userlist.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nickname;
        TextView tv_point;
        TextView tv_no;
        ImageView img_no;
        CircleImageView img_head;

        public ViewHolder(View view) {
            super(view);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_point = view.findViewById(R.id.tv_point);
            tv_no = view.findViewById(R.id.tv_no);
            img_no = view.findViewById(R.id.img_no);
            img_head = view.findViewById(R.id.img_head);
        }
    }
}
