/*
 * Lets the user pick one of two sex values and save it to their profile. The sex field starts from
 * the cached login user. It is "男" or "女" when the cached value matches one of them and empty
 * otherwise. Each option row overwrites it and swaps both icons, so the chosen one shows the
 * selected image. Saving sends only that value through edituserinfo; status 1 stores the returned
 * token and user as the app-wide login state and closes the screen, while statuses 2 and 3 go to
 * LoginUtil.clearlogin.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//编辑性别界面
public class EditSexActivity extends BaseActivity {


    private ImageView img_sex1;
    private ImageView img_sex2;
    /**
     * Holds the chosen value: null if no user was cached at start, empty if the cached value
     * matched neither option, otherwise "男" or "女"; both no-choice states are checked before
     * saving.
     */
    private String sex;

    @Override
    public void getData() {
    }

    @Override
    protected void initView() {
        LinearLayout layoutSex1=(LinearLayout)findViewById(R.id.layout_sex1);
        LinearLayout layoutSex2=(LinearLayout)findViewById(R.id.layout_sex2);

        img_sex1=(ImageView)findViewById(R.id.img_sex1);
        img_sex2=(ImageView)findViewById(R.id.img_sex2);
        // With no cached user, sex stays null and the icons keep their layout defaults until a row
        // is tapped.
        if(BaseApplication.getLoginUser()!=null){
            // The null test comes first, so a user with no sex set reaches the final else branch
            // instead of throwing on equals.
            if(BaseApplication.getLoginUser().getSex()!=null&&BaseApplication.getLoginUser().getSex().equals("男")){
                sex="男";
                img_sex1.setImageResource(R.mipmap.sexman1);
                img_sex2.setImageResource(R.mipmap.sexwoman2);
            }else if(BaseApplication.getLoginUser().getSex()!=null&&BaseApplication.getLoginUser().getSex().equals("女")){
                sex="女";
                img_sex1.setImageResource(R.mipmap.sexman2);
                img_sex2.setImageResource(R.mipmap.sexwoman1);
            }else{
                // The empty string marks no selection, and both icons take their 2 variants, which
                // the other branches use for the unselected option.
                sex="";
                img_sex1.setImageResource(R.mipmap.sexman2);
                img_sex2.setImageResource(R.mipmap.sexwoman2);
            }
        }

        // Each row sets sex and both icons in the same click, keeping the saved value and the
        // icons in step.
        layoutSex1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex="男";
                img_sex1.setImageResource(R.mipmap.sexman1);
                img_sex2.setImageResource(R.mipmap.sexwoman2);
            }
        });
        layoutSex2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex="女";
                img_sex1.setImageResource(R.mipmap.sexman2);
                img_sex2.setImageResource(R.mipmap.sexwoman1);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSexActivity.this.finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects both null and empty, the two no-selection states set above, and prompts
                // the user to choose instead.
                if(sex!=null&&!sex.equals("")){
                    LoginUser loginUser=new LoginUser();
                    // Only sex is set, so the request carries just this field.
                    loginUser.setSex(sex);
                    AccountLoader.getInstance().edituserinfo(loginUser, new Callback<ResultInfo<LoginUser>>() {
                        @Override
                        public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                            switch (response.body().getStatus() + "") {
                                case "1":
                                    // On success the token is saved under "loginToken" and the
                                    // returned user replaces the cached one before the screen
                                    // closes.
                                    PreferenceUtil.setPrefString("loginToken", response.body().getData().getLoginToken());
                                    BaseApplication.setIflogin(true);
                                    BaseApplication.setLoginUser(response.body().getData());
                                    ToastUtils.showLongToast(EditSexActivity.this, "修改成功");
                                    EditSexActivity.this.finish();
                                    break;
                                case "2":
                                    LoginUtil.clearlogin(EditSexActivity.this, response.body());
                                    break;
                                case "3":
                                    LoginUtil.clearlogin(EditSexActivity.this, response.body());
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {

                        }
                    });
                }else{
                    ToastUtils.showLongToast(EditSexActivity.this,"请选择性别");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex;
    }
}
