/*
 * Lists bank cards with the bank name and a card number masked by hideCardNo. Tapping a card's
 * cancel label opens a CardCancleDialog for that card.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.weight.CardCancleDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<Card, BaseViewHolder> {
    private Context context;
    private Product product;

    public CardAdapter(Context context, int layoutResId, List<Card> data,Product product) {
        super(layoutResId, data);
        this.context = context;
        this.product = product;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Card card) {
        helper.setText(R.id.tv_name,card.getBankName());
        helper.setText(R.id.tv_idcard, hideCardNo(card.getBankCardNo()));
        // The listener captures this row's card, so the dialog gets the id of the card bound here,
        // and the dialog is initialised before it is shown.
        helper.setOnClickListener(R.id.tv_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardCancleDialog dialog = new CardCancleDialog(context,card.getId());
                dialog.init();
                dialog.showDialog();
            }
        });

    }

    /**
     * Replaces every character except the last four with an asterisk and keeps the length, so
     * 6222001234567890 gives twelve asterisks then 7890. A number of four or fewer characters
     * comes back unchanged, an empty one gives an empty string, and cardNo must not be null.
     */
    public static String hideCardNo(String cardNo) {
        int len = cardNo.length();
        StringBuffer stringBuffer  = new StringBuffer();
        char c;
        for (int i = 0; i < len ; i ++){
            if (i >= 0 && i < len - 4){
                stringBuffer.append("*");
            }else{
                c =cardNo.charAt(i);
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }
}
