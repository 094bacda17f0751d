/*
 * Shows the user's bank cards as a single-choice list inside ApplyActivity. Each row displays the
 * bank name with the last four digits of the card, plus a check icon drawn from the card's ifcheck
 * flag. Tapping a row moves the flag to that card, redraws the list and passes the card to the
 * activity's hidepop. refreshData swaps in a new list reference and redraws every row.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.ApplyActivity;
import com.app.xiaopiqiu.protocol.Card;

import java.util.List;

public class CardlistAdapter  extends RecyclerView.Adapter<CardlistAdapter.ViewHolder> {
    private List<Card> cardlist;
    private Context context;
    public CardlistAdapter(List<Card> cardlist,Context context) {
        this.cardlist = cardlist;
        this.context = context;
    }

    public void refreshData(List<Card> cardlist){
        this.cardlist = cardlist;
        notifyDataSetChanged();
    }

    @Override
    public CardlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cartlist, parent, false);
        return new CardlistAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardlistAdapter.ViewHolder holder, final int position) {
        final Card card = cardlist.get(position);
        String cardno = card.getBankCardNo();
        // The card number needs at least four characters; 6222001234567890 yields 7890, and the
        // label reads bankName(****7890).
        String codestr = cardno.substring(cardno.length() - 4,cardno.length());
        holder.tv_cardname.setText(card.getBankName()+"("+"****"+codestr+")");
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if (card.isIfcheck()){
            holder.img_check.setImageResource(R.mipmap.check);
        }else {
            holder.img_check.setImageResource(R.mipmap.check1);
        }
        holder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other card's flag so at most one card is checked at a time.
                for (int i = 0; i < cardlist.size(); i++) {
                    if (i == position){
                        cardlist.get(i).setIfcheck(true);
                    }else {
                        cardlist.get(i).setIfcheck(false);
                    }
                }
                // All rows are redrawn so their icons match the new flags. Then hidepop is reached
                // by casting context, so this adapter must be created with an ApplyActivity as its
                // context.
                notifyDataSetChanged();
                ((ApplyActivity)context).hidepop(cardlist.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return cardlist.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cardname;
        ImageView img_check;
        LinearLayout layout_check;

        public ViewHolder(View view) {
            super(view);
            tv_cardname = view.findViewById(R.id.tv_cardname);
            img_check = view.findViewById(R.id.img_check);
            layout_check = view.findViewById(R.id.layout_check);
        }
    }
}
