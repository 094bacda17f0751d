/*
 * Shows a paged product list and a row of five shortcuts. getDatas asks AccountLoader.Productlist
 * for ten products per page with productOrMall 2 and passes a successful answer straight to the
 * base class's fillData, while a failure shows a toast and stops both refresh indicators. The
 * first shortcut opens the QR scanner, asking for camera permission first if needed and continuing
 * in onRequestPermissionsResult once it is granted. The scan outcome comes back to
 * onActivityResult under REQ_QR_CODE. The fourth and fifth shortcuts open their screens only when
 * BaseApplication.isIflogin() is true and otherwise open the login screen.
 */
package com.app.xiaopiqiu.ui.dashboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.acker.simplezxing.activity.CaptureActivity;
import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.BonusActivity;
import com.app.xiaopiqiu.activity.Duihuan1Activity;
import com.app.xiaopiqiu.activity.DuihuanActivity;
import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.PointAllActivity;
import com.app.xiaopiqiu.adapter.ProductlistAdapter;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.BaseRefresh1Fragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DuihuanFragment extends BaseRefresh1Fragment {
    // request code for the QR code scanner
    private static final int REQ_QR_CODE = 61680;
    /**
     * The list is handed to the adapter once. getDatas never changes it and passes each page's
     * data directly to fillData instead.
     */
    private List<Product> list;
    private ProductlistAdapter adapter;

    @Override
    protected void initViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        if (BaseApplication.isIfshow()) {
            container.setVisibility(View.VISIBLE);
            refreshAd();
        } else {
            container.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
        adapter = new ProductlistAdapter(getActivity(), R.layout.adapter_product, list);
        // Nested scrolling is turned off on the inherited RecyclerView, so it does not take part
        // in nested scrolling with its parents.
        recyclerView.setNestedScrollingEnabled(false);
        view.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the scanner is not started here. It is started from
                // onRequestPermissionsResult after a grant, with the same request code.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Calling the fragment's own requestPermissions routes the answer to this
                    // fragment's onRequestPermissionsResult, keyed by MY_ADD_CASE_CALL_PHONE.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_ADD_CASE_CALL_PHONE);
                } else {
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQ_QR_CODE);
                }
            }
        });
        view.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DuihuanActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Duihuan1Activity.class);
                // Duihuan1Activity receives 1 in the "id" extra. The other shortcuts pass no
                // extras.
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the user is sent to LoginActivity. Nothing here records the
                // intended screen, so the user has to tap again after logging in.
                if (BaseApplication.isIflogin()) {
                    Intent intent = new Intent(getActivity(), PointAllActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.isIflogin()) {
                    Intent intent = new Intent(getActivity(), BonusActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void getDatas(int page) {
        AccountLoader instance = AccountLoader.getInstance();
        // One Page object carries the page number, a limit of 10 and productOrMall 2 for the
        // request.
        Page page1 = new Page();
        page1.setPage(page);
        page1.setLimit(10);
        page1.setProductOrMall(2);
        instance.Productlist(page1, new Callback<ResultInfo<List<Product>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<Product>>> call, Response<ResultInfo<List<Product>>> response) {
                // Same status handling as the other lists: 1 fills the list, 2 and 3 clear the
                // login state. An HTTP error reaches onFailure.
                switch (response.body().getStatus() + "") {
                    case "1":
                        // Unlike DashboardFragment, no list is kept or merged here, so fillData
                        // receives only this page's items.
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(getActivity(), response.body());
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<Product>>> call, Throwable t) {
                ToastUtils.showLongToast(getActivity(), "网络异常，请稍后再试");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * This is the request code for the camera permission. Being a static constant, it can be used
     * by the code above its declaration.
     */
    private static final int MY_ADD_CASE_CALL_PHONE = 6;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_ADD_CASE_CALL_PHONE:
                // An empty grantResults array is treated as a refusal, the same as an explicit
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 获取到权限，打开扫码界面
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQ_QR_CODE);
                } else {
                    Toast.makeText(getActivity(), "拒绝了你的请求", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_QR_CODE) {
            // A successful scan shows the same notice as the cancelled-with-data case below, and
            // the returned data is not read.
            if (resultCode == Activity.RESULT_OK) {
                //扫描结果回调
                ToastUtils.showLongToast(getActivity(), "只能扫描小皮球企业用户的二维码");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan shows the notice only when data came back. With no data,
                // nothing is shown.
                if (null != data) {
                    ToastUtils.showLongToast(getActivity(), "只能扫描小皮球企业用户的二维码");
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 of the product list.
        getDatas(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload runs on both hide and show, since the hidden flag is not checked.
        getDatas(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_duihuan;
    }
}
