/*
 * Lists income earned from referred users. Each row shows the referrer's masked phone, the amount
 * and a percentage share. Tapping a row asks the server to remind that user through
 * AccountLoader.remindUser, and the response status drives a toast or a login reset.
 */
package com.app.xiaopiqiu.adapter;

import android.content.Context;
import android.view.View;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Income;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.protocol.Userid;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomelistAdapter  extends BaseQuickAdapter<Income, BaseViewHolder> {
    private List<Red> redlist;
    private Context context;

    public IncomelistAdapter(Context context,int layoutResId, List<Income> dataList) {
        super(layoutResId, dataList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Income income) {
        // getRecommendPhone must not be null; an 11-digit number such as 13812345678 is shown as
        // 138****5678.
        helper.setText(R.id.tv_phone, income.getRecommendPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // The amount and proportion are turned into strings by concatenation, so a proportion of
        // 10 reads 10%.
        helper.setText(R.id.tv_if,""+income.getAmount());
        helper.setText(R.id.tv_proportion,"" + income.getProportion() + "%");
        // Tapping a row sends a reminder for the friend it came from.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read(income.getUserId());
            }
        });
    }

    /**
     * Wraps the user id in a Userid request body and sends it asynchronously. The result arrives
     * on the callback, and a successful status shows a long toast using the adapter's context.
     */
    public void read(int id) {
        AccountLoader mAccountLoader = AccountLoader.getInstance();
        Userid userid = new Userid();
        userid.setUserId(id);
        mAccountLoader.remindUser(userid,new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                // Status is compared as text; 2 and 3 clear the login state, 4 and unknown codes
                // are ignored. An HTTP error reaches onFailure.
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(context,"提醒成功");
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(context,response.body());
                        break;
                    case "4":
                        break;
                }

            }
            // Network failures are dropped with no feedback to the user.
            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {

            }
        });
    }
}
