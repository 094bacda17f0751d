/*
 * A bottom dialog that confirms a card unbind. "No" only closes it. "Yes" closes it and sends
 * subcard with a Card holding just the id, then acts on the response status. Status 1 shows a
 * toast and refreshes the host if it is a MyCardActivity. Statuses 2 and 3 clear the login through
 * LoginUtil. Any other status, and any network failure, shows nothing.
 */
package com.app.xiaopiqiu.weight;

import android.content.Context;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.MyCardActivity;
import com.app.xiaopiqiu.base.BaseBottomDialog;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks before unbinding a card; on "yes" the card is unbound (subcard) and the card list reloads.
 */
public class CardCancleDialog extends BaseBottomDialog {
    /**
     * Id of the card to unbind, fixed when the dialog is built.
     */
    private int id;

    public CardCancleDialog(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public void initViews(final Context context, View currentView) {
        currentView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        currentView.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request, so the dialog is gone whatever the outcome.
                dismissDialog();
                Card card = new Card();
                card.setId(id);
                AccountLoader.getInstance().subcard(card, new Callback<ResultInfo>() {
                    @Override
                    public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                        // The numeric status is joined to an empty string so the switch can match
                        // it as text.
                        switch (response.body().getStatus() + "") {
                            case "1":
                                ToastUtils.showLongToast(context, "解绑成功");
                                // Only a MyCardActivity host is refreshed; any other host just
                                // sees the toast.
                                if (context instanceof MyCardActivity) {
                                    ((MyCardActivity) context).refreshUI();
                                }
                                break;
                            // Statuses 2 and 3 share one branch that clears the login, passing it
                            // the response.
                            case "2":
                            case "3":
                                LoginUtil.clearlogin(context, response.body());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultInfo> call, Throwable t) {
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cardcancle;
    }
}
