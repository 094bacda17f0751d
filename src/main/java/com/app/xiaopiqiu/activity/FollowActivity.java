/*
 * Extends the refresh-list base with LoginUser rows. getData(page) is the paging hook: its status
 * 1 list goes to fillData, which feeds the adapter returned by getAdapter. Separately, initViews
 * requests the income totals once. The upload button passes through a stored agreement flag, a
 * storage permission check and the system image picker, then reaches onActivityResult, which
 * previews the picture with Glide and posts a compressed copy. Each server reply is read by its
 * status, and a failed call changes nothing on screen.
 */
package com.app.xiaopiqiu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.adapter.InvitationlistAdapter;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Income;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.utils.BitmapUtil;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PathUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;
import com.app.xiaopiqiu.weight.AgreeDialog;
import com.app.xiaopiqiu.weight.BaseRefreshActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invited friends (paged, with a reminder button per row), the income totals with links to the
 * referral (id 1) and distribution (id 2) income lists, and a screenshot picked from the album,
 * shown and uploaded as AuthenticationActivity does with its pictures.
 */
public class FollowActivity extends BaseRefreshActivity<LoginUser> {
    /**
     * Request code for the storage permission request. onRequestPermissionsResult continues to the
     * picker only when this code comes back.
     */
    private static final int MY_ADD_CASE_CALL_PHONE2 = 7;
    /**
     * Request code for the image picker. onActivityResult matches it to tell the picked image
     * apart from other results.
     */
    private static final int PHOTO_REQUEST = 2;
    /**
     * Built in initViews with an empty list. getAdapter returns null until initViews has run.
     */
    private InvitationlistAdapter adapter;
    /**
     * Kept as fields because getTotal's callback writes into them after its request returns.
     */
    private TextView tv_all, tv_referral, tv_distribution;
    private ImageView img_photo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initViews() {
        openadvertisement();
        adapter = new InvitationlistAdapter(this, R.layout.adapter_invitation, new ArrayList<LoginUser>());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_all = findViewById(R.id.tv_all);
        tv_referral = findViewById(R.id.tv_referral);
        tv_distribution = findViewById(R.id.tv_distribution);
        img_photo = findViewById(R.id.img_photo);
        tv_referral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIncome(1);
            }
        });
        tv_distribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIncome(2);
            }
        });
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "agree" preference gates the picker. Until it is true, an AgreeDialog built
                // with argument 4 is shown instead and no picture is chosen.
                if (PreferenceUtil.getPrefBoolean("agree", false)) {
                    openPhoto();
                } else {
                    AgreeDialog dialog = new AgreeDialog(FollowActivity.this, 4);
                    dialog.init();
                    dialog.showDialog();
                }
            }
        });
        // Totals are loaded once here. getData does not call getTotal, so paging or refreshing the
        // list leaves the totals as they are.
        getTotal();
    }

    /**
     * The id extra tells IncomeListActivity which list to show: 1 from the referral label, 2 from
     * the distribution label.
     */
    private void openIncome(int id) {
        Intent intent = new Intent(this, IncomeListActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Requests the income totals with an empty Page. On status 1 it fills the three labels, but
     * leaves them untouched when the data is null.
     */
    private void getTotal() {
        AccountLoader.getInstance().totalIncome(new Page(), new Callback<ResultInfo<Income>>() {
            @Override
            public void onResponse(Call<ResultInfo<Income>> call, Response<ResultInfo<Income>> response) {
                // The status is turned into a string for the switch. 1 applies the data, and 2 and
                // 3 pass the reply to LoginUtil.clearlogin. Any other status leaves the labels
                // unchanged.
                switch (response.body().getStatus() + "") {
                    case "1":
                        Income income = response.body().getData();
                        if (income != null) {
                            // The first label shows the sum of both incomes; for example, referral
                            // 12 and distribution 3 give 15. Concatenating with a string turns the
                            // sum into text.
                            tv_all.setText("" + (income.getReferralIncome() + income.getDistributionIncome()));
                            tv_referral.setText("推荐奖励：" + income.getReferralIncome());
                            tv_distribution.setText("分销奖励：" + income.getDistributionIncome());
                        }
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(FollowActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<Income>> call, Throwable t) {
            }
        });
    }

    /**
     * Asks for the given page of invited users, ten per page. Status 1 lists go to fillData, and 2
     * and 3 go to LoginUtil.clearlogin.
     */
    @Override
    protected void getData(int pages) {
        Page page = new Page();
        page.setPage(pages);
        page.setLimit(10);
        AccountLoader.getInstance().recordList(page, new Callback<ResultInfo<List<LoginUser>>>() {
            @Override
            public void onResponse(Call<ResultInfo<List<LoginUser>>> call, Response<ResultInfo<List<LoginUser>>> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        fillData(response.body().getData());
                        break;
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(FollowActivity.this, response.body());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo<List<LoginUser>>> call, Throwable t) {
            }
        });
    }

    @Override
    protected BaseQuickAdapter<LoginUser, BaseViewHolder> getAdapter() {
        return adapter;
    }

    /*
     * 从相册获取
     */
    public void openPhoto() {
        // Checks WRITE_EXTERNAL_STORAGE first. If it is not yet granted, the picker opens later
        // from onRequestPermissionsResult; otherwise it opens at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_ADD_CASE_CALL_PHONE2);
        } else {
            choosePhoto();
        }
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this screen's request opens the picker. A denial, or an empty result
        // array as on a cancelled request, does nothing, and the user has to tap upload again.
        if (requestCode == MY_ADD_CASE_CALL_PHONE2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        }
        // The super call runs for every request code, so the base classes still receive the
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for the picker's code with RESULT_OK and a non-null intent, so a
        // cancelled pick changes nothing.
        if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK && null != data) {
            // Any exception while loading, resolving the path or starting the upload is caught and
            // ignored here. By then the preview may already show the new picture.
            try {
                Uri selectedImage = data.getData();
                Glide.with(this).load(selectedImage).into(img_photo);
                // The preview loads straight from the content Uri. The upload needs a file path,
                // which PathUtil derives from the same Uri.
                saveImageToServer(PathUtil.getRealPathFromUri(this, selectedImage));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Compresses the picture at path through BitmapUtil, wraps the returned path in a File and
     * posts it. Status 1 shows a success toast, 2 and 3 show the server's message, and other
     * statuses or a failed call show nothing.
     */
    private void saveImageToServer(String path) {
        File f = new File(BitmapUtil.compressImage(path));
        AccountLoader.getInstance().postfile(f, new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                switch (response.body().getStatus() + "") {
                    case "1":
                        ToastUtils.showLongToast(FollowActivity.this, "上传成功");
                        break;
                    case "2":
                    case "3":
                        ToastUtils.showLongToast(FollowActivity.this, response.body().getMessage());
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable t) {
            }
        });
    }
}
