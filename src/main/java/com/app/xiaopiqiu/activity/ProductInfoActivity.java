/*
 * Shows one product's detail screen and runs the two-step redeem flow for it. The Product comes
 * from the launching Intent. refreshUI binds that Product, together with the cached logged-in
 * user's balance, to the title, price, progress bar, rule and description texts and the action
 * button. Tapping the action button checks login and pay-password state and then calls a pre-check
 * endpoint. On success it opens the pay panel, and a correct password there calls the draw
 * endpoint. The refresh base class pulls paged apply records through getData and getList into the
 * adapter.
 */
package com.app.xiaopiqiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.ApplyProductAdapter;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Id;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.RichTextUtils;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.utils.loadDialogUtils;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.app.xiaopiqiu.weight.ItemPasswordLayout;
import com.app.xiaopiqiu.weight.MyProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductInfoActivity extends BaseRefreshActivity {
    /**
     * One loading dialog is created in initViews and reused by every network call: it is shown
     * before a request and cancelled in both its success and failure callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Starts as the Intent extra and is replaced by the first product a successful draw returns.
     * getList, the adapter and every request id read it.
     */
    private Product product;
    /**
     * Backing list handed to the adapter at construction, so rows that fillData adds appear
     * through the same list instance.
     */
    private List<Applyred> list;
    private ApplyProductAdapter adapter;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private LinearLayout layout_1;
    private LinearLayout layout_2;
    private LinearLayout layout_3;
    private MyProgressBar seekBar;
    private TextView tv_info;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_guize;
    private TextView tv_red;
    private TextView tv_progress;
    private TextView tv_zhongjiang;
    private TextView tv_point_1;
    private TextView tv_fafang;
    private TextView tv_red_time;
    private LinearLayout layout_pay;
    private LinearLayout layout_red;
    private ItemPasswordLayout paypassword;
    private TextView tv_pay;
    private ImageView img_pay;
    private TextView tv_point;
    /**
     * Amount returned by the pre-check call. It stays 0 until that call succeeds and is compared
     * against the price in refreshUI to pick the pay icon.
     */
    private float point;
    private TextView tv_ok;
    private TextView tv_honbaoValue;
    private TextView tv_luckyApplyDate;
    private TextView tv_luckyUserphone;
    /**
     * Wires all views and listeners. refreshUI(product) runs partway through, so every view it
     * touches must be looked up before that call.
     */
    @Override
    protected void initViews() {
        openadvertisement();
        loadingDialog = loadDialogUtils.createLoadingDialog(this, "");
         // A missing "product" extra leaves this null, and the later getId, refreshUI and adapter
         // calls all dereference it.
         product = (Product)getIntent().getSerializableExtra("product");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_pay.setVisibility(View.GONE);
            }
        });
        layout_red = (LinearLayout) findViewById(R.id.layout_red);
        img_pay = (ImageView) findViewById(R.id.img_pay);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_red.setVisibility(View.GONE);
            }
        });
        paypassword = (ItemPasswordLayout) findViewById(R.id.paypassword);
        // Fires when the password widget is fully entered. The entry is checked locally against
        // the cached user's pay password before any draw request is sent.
        paypassword.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void inputComplete() {
                paypassword.setText("");
                if (paypassword.getStrPassword() != null && paypassword.getStrPassword().equals(BaseApplication.getLoginUser().getPayPassword())) {
                    loadingDialog.show();
                    // Hides the soft keyboard that the password entry opened, so it does not cover
                    // the result panel.
                    InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    Id id = new Id();
                    // The id field is a string, so the product id is concatenated with "" to
                    // convert it.
                    id.setId(product.getId()+"");
                    id.setPayPassword(paypassword.getStrPassword());
                    // Draw call. Status is switched as a string: "1" is success, "2" and "3" hand
                    // the body to LoginUtil.clearlogin, and any other status only cancels the
                    // dialog.
                    AccountLoader.getInstance().Productdraw(id, new Callback<ResultInfo<List<Product>>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<List<Product>>> call, Response<ResultInfo<List<Product>>> response) {
                            if(loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                            switch (response.body().getStatus()+""){
                                case "1":
                                    // Refetches the user after a draw so the balance shown in
                                    // tv_pay reflects the spend once getInfo's callback runs
                                    // refreshUI.
                                    getInfo();
                                    layout_pay.setVisibility(View.GONE);
                                    layout_red.setVisibility(View.VISIBLE);
                                    // Uses only the first returned product and ignores an empty or
                                    // null list, keeping the old product shown.
                                    if(response.body().getData()!=null&&response.body().getData().size()>0){
                                        product = response.body().getData().get(0);
                                        refreshUI(product);
                                    }
                                    break;
                                case "2":
                                case "3":
                                    layout_pay.setVisibility(View.GONE);
                                    LoginUtil.clearlogin(ProductInfoActivity.this, response.body());
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<List<Product>>> call, Throwable t) {
                            if(loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                        }
                    });

                } else {
                    // The password did not match, so no request is made and the user is asked for
                    // the correct pay password.
                    ToastUtils.showLongToast(ProductInfoActivity.this, "请输入正确的支付密码");
                }
            }
        });
        list = new ArrayList<Applyred>();
        // The adapter also receives the product as it is at this moment. A later reassignment
        // after a draw does not reach the adapter.
        adapter = new ApplyProductAdapter(this, R.layout.adapter_apply_red, list,product);


        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        layout_3 = (LinearLayout) findViewById(R.id.layout_3);
        layout_pay = (LinearLayout) findViewById(R.id.layout_pay);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_point_1 = (TextView) findViewById(R.id.tv_point_1);
        tv_zhongjiang = (TextView) findViewById(R.id.tv_zhongjiang);
        tv_fafang = (TextView) findViewById(R.id.tv_fafang);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_red = (TextView) findViewById(R.id.tv_red);
        tv_red_time = (TextView) findViewById(R.id.tv_red_time);
        tv_honbaoValue = (TextView) findViewById(R.id.tv_honbaoValue);
        tv_luckyApplyDate = (TextView) findViewById(R.id.tv_luckyApplyDate);
        tv_luckyUserphone = (TextView) findViewById(R.id.tv_luckyUserphone);

        seekBar = (MyProgressBar) findViewById(R.id.seekbar);
        seekBar.setTouch(false);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_guize = (TextView) findViewById(R.id.tv_guize);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // TextView marquee scrolling only runs while the view is selected, so this is needed for a
        // marquee-ellipsized title to move.
        tv_title.setSelected(true);
        refreshUI(product);
        // The three tab handlers differ only in which index is active. Each one shows its
        // indicator and content layout, enlarges its label to 18 in black, and resets the other
        // two to 14 in gray.
        findViewById(R.id.title_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                tv_1.setTextSize(18);
                tv_2.setTextSize(14);
                tv_3.setTextSize(14);

                tv_1.setTextColor(getResources().getColor(R.color.textblack));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_3.setTextColor(getResources().getColor(R.color.colorgray1));
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                layout_3.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.title_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv_1.setTextSize(14);
                tv_2.setTextSize(18);
                tv_3.setTextSize(14);

                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.textblack));
                tv_3.setTextColor(getResources().getColor(R.color.colorgray1));
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);
                layout_3.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.title_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv_1.setTextSize(14);
                tv_2.setTextSize(14);
                tv_3.setTextSize(18);

                tv_1.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_2.setTextColor(getResources().getColor(R.color.colorgray1));
                tv_3.setTextColor(getResources().getColor(R.color.textblack));
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.GONE);
                layout_3.setVisibility(View.VISIBLE);
            }
        });
        // Action button. A user who is not logged in is sent to LoginActivity, and a logged-in
        // user without a pay password gets a toast. Otherwise the user info is refreshed and the
        // pre-check request is sent.
        tv_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isIflogin()) {
                    // A null or empty cached pay password counts as not set.
                    if (BaseApplication.getLoginUser().getPayPassword() != null && !BaseApplication.getLoginUser().getPayPassword().equals("")) {
                        getInfo();
                        loadingDialog.show();
                        Id id = new Id();
                        id.setId(product.getId()+"");
                        AccountLoader.getInstance().ProductverifyBeforeDraw(id, new Callback<ResultInfo>() {
                            @Override
                            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                                switch (response.body().getStatus()+""){
                                    case "1":
                                        // The pre-check data is parsed as a float and shown
                                        // divided by 100. For example, data "1250" sets point to
                                        // 1250 and displays "12.5元". A parse failure is swallowed,
                                        // leaving point and tv_point unchanged, but the pay panel
                                        // still opens.
                                        try {
                                            point = Float.parseFloat(response.body().getData().toString());
                                            tv_point.setText(point / 100 + "元");
                                            Log.e("=========" + response.body().getData().toString(), point + "--" + point / 100);
                                        } catch (Exception e) {

                                        }
                                        // The pay panel opens for status "1" whether or not
                                        // parsing succeeded.
                                        layout_pay.setVisibility(View.VISIBLE);
                                        break;
                                    case "2":
                                    case "3":
                                        layout_pay.setVisibility(View.GONE);
                                        LoginUtil.clearlogin(ProductInfoActivity.this, response.body());

                                        break;

                                }
                            }

                            @Override
                            public void onFailure(Call<ResultInfo> call, Throwable t) {
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showLongToast(ProductInfoActivity.this, "请先设置支付密码");
                    }
                } else {
                    Intent intent = new Intent(ProductInfoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Reloads the logged-in user and stores it in BaseApplication. On status "1" it re-runs
     * refreshUI with the current product so the balance text updates. Failures are ignored without
     * feedback.
     */
    public void getInfo() {
        AccountLoader.getInstance().getuserinfo(new LoginUser(), new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                switch (response.body().getStatus()+""){
                    case "1":
                        BaseApplication.setLoginUser(response.body().getData());
                        refreshUI(product);
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(ProductInfoActivity.this, response.body());
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

            }
        });
    }
    /**
     * Rebinds every product-dependent view. It can be called repeatedly, after the user reload or
     * after a draw, because every view is set again on each call and nothing accumulates.
     */
    private void refreshUI(Product product) {
        tv_pay.setText("余额支付(可用余额￥" + BaseApplication.getLoginUser().getGoldCoin() + ")");
        // Shows the unchecked pay icon when point exceeds the price. Since point is 0 until a
        // pre-check succeeds, the first call shows the check icon for any non-negative price.
        if (point > Double.parseDouble(product.getPrice())) {
            img_pay.setImageResource(R.mipmap.uncheck);
        } else {
            img_pay.setImageResource(R.mipmap.check);
        }
        tv_title.setText(product.getName());
        // A value of 1 means repeat applications are allowed, and the interval is shown in
        // minutes. Any other value hides the hint.
        if(product.getMulApplication()==1){
            tv_red_time.setVisibility(View.VISIBLE);
            tv_red_time.setText("提示：可多次申请，每次申请需间隔"+product.getIntervals()+"分钟");
        }else{
            tv_red_time.setVisibility(View.GONE);
        }
        tv_fafang.setText(product.getAppAmount() + "份");
        tv_point_1.setText("￥" + product.getPrice());
        tv_price.setText("￥" + product.getPrice());
        // Integer percentage of applications against total shares, truncated. For example, 37
        // applied of 50 gives 3700 / 50 = 74, and 1 of 3 gives 33.
        int pro = product.getApplyAmount() * 100 / product.getAppAmount();
        seekBar.setProgress(pro);
        tv_progress.setText("兑换进度：" + pro + "%");
        RichTextUtils.showRichHtmlWithImageUrl(
                tv_guize, product.getOtherMaterial());
        RichTextUtils.showRichHtmlWithImageUrl(
                tv_info, product.getDetailDescription());
        // At exactly 100 the action button is hidden. Otherwise its label depends on
        // getProductOrMall: 2 gets the buy label and anything else gets the exchange label.
        if (pro == 100) {
            tv_red.setVisibility(View.GONE);
        } else {
            if(product.getProductOrMall()==2){
                tv_red.setText("立即购买");
            }else {
                tv_red.setText("立即兑换");
            }
        }
        // Picks the bar style by band: 0 to 50 uses seekbar_style, 51 to 80 uses seekbar_style2,
        // and 81 and above use seekbar_style1. For example, 74 falls in the middle band.
        if (pro < 51) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        } else if (pro > 50 && pro < 81) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style2));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style1));
        }
    }
    /**
     * Called by the refresh base class with the page to load. It delegates directly to getList.
     */
    @Override
    protected void getData(int page) {
        getList(page);
    }

    /**
     * Gives the base class the adapter built in initViews, which must therefore exist before the
     * base class asks for it.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }
    /**
     * Requests one page of apply records for the current product, 10 per page.
     */
    public void getList(final int page) {
        Page page1 = new Page();
        page1.setPage(page);
        page1.setLimit(10);
        page1.setId(product.getId());
        AccountLoader.getInstance().ProductapplyRecord(page1, new Callback<ResultInfo<List<Applyred>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Applyred>>> call, Response<ResultInfo<List<Applyred>>> response) {
                switch (response.body().getStatus()+""){
                    case "1":
                       // fillData, from the base class, receives the page's rows. The page number
                       // is not passed here, so it is up to fillData whether rows replace or
                       // append.
                       fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(ProductInfoActivity.this, response.body());

                        break;

                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Applyred>>> call, Throwable t) {
                // Network failures are only logged, so the list keeps whatever it already shows.
                Log.e("TAG",t.toString());
            }
        });
    }

    /**
     * Layout inflated by the base class, and the source of every view id looked up in initViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_productinfo;
    }
}
