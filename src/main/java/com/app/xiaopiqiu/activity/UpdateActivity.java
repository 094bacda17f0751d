/*
 * Shows the installed version next to the newest one the server reports, and offers an update
 * dialog. getData asks AccountLoader.appupdate for one record, keeps it in the app field, shows
 * its version and styles tv_ok according to whether newer judges it higher than the installed
 * versionName. Tapping tv_ok repeats that comparison and opens a BaseDialogFragment with the
 * release description only when the server version is higher. Status 2 or 3 replies are shown as
 * toasts.
 */
package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.App;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseDialogFragment;

import java.math.BigInteger;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateActivity extends BaseActivity {
    private TextView tv_num, tv_num_1, tv_ok;
    /**
     * Null until the update request returns data, so taps on tv_ok do nothing before then.
     */
    private App app;

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num_1 = (TextView) findViewById(R.id.tv_num_1);
        tv_num.setText(getVersion());
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null) {
                    if (newer(app.getVersion(), getVersion())) {
                        updateVseion(app);

                    }
                }


            }
        });


    }

    @Override
    public void getData() {
        AccountLoader loader = AccountLoader.getInstance();
        Page page = new Page();
        // Limit 1 on page 1 fetches just the first record, which is treated as the latest release.
        page.setLimit(1);
        page.setPage(1);
        loader.appupdate(page, new Callback<ResultInfo<List<App>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<App>>> call, Response<ResultInfo<List<App>>> response) {
                switch ("" + response.body().getStatus()) {
                    case "1":
                        // An empty or missing list leaves app unset and the views unchanged.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            app = response.body().getData().get(0);
                            // Any error here is swallowed. The version text is already set by
                            // then, but the button keeps its initial look.
                            try {
                                tv_num_1.setText("" + app.getVersion());
                                if (newer(app.getVersion(), getVersion())) {
                                    tv_ok.setBackgroundResource(R.drawable.container_cheng_25r);
                                    tv_ok.setTextColor(getColor(R.color.white));
                                    tv_ok.setText("检测更新");
                                } else {
                                    tv_ok.setBackgroundResource(R.drawable.container_gray_10r_2);
                                    tv_ok.setTextColor(getColor(R.color.textgray));
                                    tv_ok.setText("已是最新版");
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;
                    case "2":
                    case "3":
                        ToastUtils.showLongToast(UpdateActivity.this, response.body().getMessage());
                        break;

                }

            }

            @Override
            public void onFailure(Call<ResultInfo<List<App>>> call, Throwable t) {

            }
        });


    }

    /**
     * True when version a is higher than b: the dot-separated segments are compared in turn as
     * numbers, each by its leading digits (none, or a missing segment, counts as 0).
     */
    private static boolean newer(String a, String b) {
        // For example, "1.10" against "1.9" splits into [1,10] and [1,9]; the first segments tie
        // and 10 > 9 gives true. "2.0" against "2" gives false, because the missing segment counts
        // as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The "0" prefix keeps parsing valid when a segment has no leading digits, and
            // BigInteger allows digit runs of any length; for example, "3beta" becomes "03", which
            // is 3.
            BigInteger p = new BigInteger("0" + (i < x.length ? x[i] : "").replaceAll("^(\\d*).*", "$1"));
            BigInteger q = new BigInteger("0" + (i < y.length ? y[i] : "").replaceAll("^(\\d*).*", "$1"));
            int c = p.compareTo(q);
            if (c != 0) return c > 0;
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * Returns the installed versionName, or fixed text if the lookup fails; that text has no
     * leading digits, so newer reads it as 0.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "无法获取到版本号";
        }
    }

    /**
     * Does the same lookup but returns the integer versionCode, or 0 if the lookup fails.
     */
    public int getVersionCode1() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    private void updateVseion(final App app) {
        // The permission request is asynchronous, so the dialog below is shown whether or not it
        // is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // The dialog receives the whole App record through setApp as well as its description as
        // the message, and both buttons get empty labels.
        BaseDialogFragment baseDialogFragment = new BaseDialogFragment();
        baseDialogFragment.setTitle("版本更新");
        baseDialogFragment.setApp(app);
        baseDialogFragment.setMessage(app.getDescription());
        baseDialogFragment.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        baseDialogFragment.setCancelable(true);
        baseDialogFragment.setNegativeButton("", null);
        baseDialogFragment.show(getFragmentManager(), "");

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }
}
