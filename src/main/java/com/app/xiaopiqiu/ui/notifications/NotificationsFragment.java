/*
 * Profile screen that shows the signed-in user's name, avatar and badge icons, and routes each tap
 * to a feature screen. Every tap handler first checks the shared login flag in BaseApplication and
 * sends the user to LoginActivity when it is false, otherwise to that row's own screen. initView
 * renders from the cached user in BaseApplication. getInfo refreshes that cache from the server
 * and re-renders when the reply succeeds. onResume renders first and then refreshes, while
 * onHiddenChanged only refreshes, so the screen redraws only once a successful reply has been
 * stored.
 */
package com.app.xiaopiqiu.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.AuthenticatedActivity;
import com.app.xiaopiqiu.activity.Authentication1Activity;
import com.app.xiaopiqiu.activity.FollowActivity;
import com.app.xiaopiqiu.activity.IntegralActivity;
import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.MyCardActivity;
import com.app.xiaopiqiu.activity.MyCoinActivity;
import com.app.xiaopiqiu.activity.MyProductActivity;
import com.app.xiaopiqiu.activity.MyRedActivity;
import com.app.xiaopiqiu.activity.SettingActivity;
import com.app.xiaopiqiu.activity.UserInfoActivity;
import com.app.xiaopiqiu.activity.WithdrawalActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.weight.CircleImageView;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/****
 *
 *   个人信息
 *
 * */
public class NotificationsFragment extends Fragment {
 /**
  * View fields stay null until onCreateView assigns them, so initView only produces visible output
  * once the view has been inflated.
  */
 private TextView tv_name,tv_authentication,tv_title;
    private CircleImageView img_head;
    /**
     * img_4 and img_5 are indicator icons whose visibility follows the user's attention and
     * authentication task values; img_authentication and tv_authentication are shown one at a time
     * as alternatives.
     */
    private ImageView img_4,img_5,img_authentication;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        tv_name=root.findViewById(R.id.tv_name);
        tv_title=root.findViewById(R.id.tv_title);
        img_head=root.findViewById(R.id.img_head);
        img_4=root.findViewById(R.id.img_4);
        img_5=root.findViewById(R.id.img_5);
        img_authentication=root.findViewById(R.id.img_authentication);
        // Picks one of three outcomes: LoginActivity when logged out; AuthenticatedActivity when a
        // cached user has an authentication task other than 1 (for example 0); otherwise
        // Authentication1Activity, which also covers a null cached user. layout_5 and
        // tv_authentication repeat this exact routing, so a change here must be copied to both.
        img_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    if (BaseApplication.getLoginUser()!=null){
                        if( BaseApplication.getLoginUser().getAuthenticateTask()!=1){
                            Intent mIntent = new Intent(getActivity(), AuthenticatedActivity.class);
                            getActivity().startActivity(mIntent);
                        }else {
                            Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                            getActivity().startActivity(mIntent);
                        }
                    }else {
                        Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                        getActivity().startActivity(mIntent);
                    }

                }

            }
        });

        // Opens the same screen as layout_7, behind the same login gate.
        root.findViewById(R.id.img_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        // Opens the same profile screen as layout_6; while logged out, tapping the header is the
        // entry point to logging in.
        root.findViewById(R.id.layout_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        // Each numbered row from here on follows the same pattern: a login gate, then one fixed
        // destination activity.
        root.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), MyCoinActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), IntegralActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), MyRedActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), FollowActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        // Duplicates the img_authentication routing, including sending a null cached user to
        // Authentication1Activity.
        root.findViewById(R.id.layout_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    if (BaseApplication.getLoginUser()!=null){
                        if( BaseApplication.getLoginUser().getAuthenticateTask()!=1){
                            Intent mIntent = new Intent(getActivity(), AuthenticatedActivity.class);
                            getActivity().startActivity(mIntent);
                        }else {
                            Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                            getActivity().startActivity(mIntent);
                        }
                    }else {
                        Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                        getActivity().startActivity(mIntent);
                    }

                }

            }
        });
        root.findViewById(R.id.layout_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), SettingActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), MyProductActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), WithdrawalActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        root.findViewById(R.id.layout_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(getActivity(), MyCardActivity.class);
                    getActivity().startActivity(mIntent);
                }

            }
        });
        // This lookup must come before the initView call below, because the logged-in branch of
        // initView changes this view's visibility.
        tv_authentication=root.findViewById(R.id.tv_authentication);
        tv_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.isIflogin()){
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(mIntent);
                }else {
                    if (BaseApplication.getLoginUser()!=null){
                        if( BaseApplication.getLoginUser().getAuthenticateTask()!=1){
                            Intent mIntent = new Intent(getActivity(), AuthenticatedActivity.class);
                            getActivity().startActivity(mIntent);
                        }else {
                            Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                            getActivity().startActivity(mIntent);
                        }
                    }else {
                        Intent mIntent = new Intent(getActivity(), Authentication1Activity.class);
                        getActivity().startActivity(mIntent);
                    }

                }

            }
        });
        // Runs only after every field has been looked up, so the first render from cached state
        // happens before any network reply arrives.
        initView();
        return root;
    }
    /**
     * Renders two states from BaseApplication: the logged-in branch fills in the name, avatar and
     * badges from the cached user, and the logged-out branch shows login prompts and the default
     * avatar. The logged-out branch leaves img_authentication and tv_authentication as they were.
     */
    public void initView(){
        // Any exception thrown part-way through is caught and discarded, so the updates after the
        // failing line are skipped and the screen keeps a mix of old and new state.
        try {
            if (BaseApplication.isIflogin()){
                if (tv_name!=null&&BaseApplication.getLoginUser()!=null){
                    if (BaseApplication.getLoginUser().getNickname()!=null){
                        // Concatenating with the empty literal turns the nickname into a String; a
                        // null nickname instead gets the fixed placeholder text.
                        tv_name.setText(""+BaseApplication.getLoginUser().getNickname());
                    }else {
                        tv_name.setText("未填写");
                    }

                }
                if (tv_title!=null){
                    tv_title.setText("编辑");
                }

                if (img_head!=null&&BaseApplication.getLoginUser()!=null){
                    // A URL is loaded only when it is non-null and non-empty; otherwise the avatar
                    // already shown is left in place.
                    if (BaseApplication.getLoginUser().getHeadicon()!=null&&!BaseApplication.getLoginUser().getHeadicon().equals("")){
                        Glide.with(getActivity()).load(BaseApplication.getLoginUser().getHeadicon()).into(img_head);
                    }

                }
                if (BaseApplication.getLoginUser()!=null){
                  // A value other than 1 shows the badge: for example, 0 makes img_4 visible and 1
                  // hides it. A null cached user also hides it.
                  if (BaseApplication.getLoginUser().getAttentionTask()!=1){
                      img_4.setVisibility(View.VISIBLE);
                  }else {
                      img_4.setVisibility(View.GONE);
                  }
                 }else {
                    img_4.setVisibility(View.GONE);
                }
                if (BaseApplication.getLoginUser()!=null){
                    // An authentication task other than 1 shows img_5 and the image button and
                    // hides the text. A value of 1, or a null cached user, does the reverse.
                    if( BaseApplication.getLoginUser().getAuthenticateTask()!=1){
                        img_5.setVisibility(View.VISIBLE);
                        img_authentication.setVisibility(View.VISIBLE);
                        tv_authentication.setVisibility(View.GONE);
                    }else {
                        img_5.setVisibility(View.GONE);
                        img_authentication.setVisibility(View.GONE);
                        tv_authentication.setVisibility(View.VISIBLE);
                    }
                }else {
                    img_5.setVisibility(View.GONE);
                    img_authentication.setVisibility(View.GONE);
                    tv_authentication.setVisibility(View.VISIBLE);
                }

            }else {
                // The logged-out branch writes to the fields without null checks, relying on the
                // surrounding try if they are not yet assigned.
                tv_title.setText("登录");
                tv_name.setText("Hi~，请登录");
                img_4.setVisibility(View.GONE);
                img_5.setVisibility(View.GONE);
                // Loads the bundled mipmap through Glide, which replaces any remote avatar left
                // from an earlier login.
                Glide.with(getActivity()).load(R.mipmap.my_img).into(img_head);
            }
        }catch (Exception e){

        }

    }

    /**
     * Sends a freshly built, empty LoginUser to AccountLoader, and the result arrives later on the
     * callback. Nothing is returned, and the view changes only inside onResponse.
     */
    public void getInfo(){
        LoginUser loginUser=new LoginUser();
        AccountLoader.getInstance().getuserinfo(loginUser,new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                // An HTTP error reaches onFailure; the status is turned into a string so that
                // only the exact values "1", "2" and "3" match a case.
                String code=response.body().getStatus()+"";
                // Only the strings "1", "2" and "3" trigger an action; any other status leaves the
                // login state and the screen untouched.
                switch (code) {
                    case "1":
                        // The token and the login flag are stored and the cached user is replaced
                        // before initView runs, because initView reads all of its data from
                        // BaseApplication rather than from this response.
                        PreferenceUtil.setPrefString("loginToken",response.body().getData().getLoginToken());
                        BaseApplication.setIflogin(true);
                        BaseApplication.setLoginUser(response.body().getData());
                        initView();
                        break;
                    // Statuses 2 and 3 share one path that passes the current activity and the
                    // whole response body to LoginUtil.clearlogin.
                    case "2":
                    case "3":
                        LoginUtil.clearlogin(getActivity(),response.body());
                        break;
                }

            }
            // A failed call is ignored, so the screen keeps showing whatever was last rendered
            // from the cache.
            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
            }
        });


    }
    /**
     * Because the hidden argument is not checked, a refresh request goes out both when the
     * fragment is hidden and when it is shown, as long as the login flag is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {//Fragment显示或隐藏时执行

        super.onHiddenChanged(hidden);
        if (BaseApplication.isIflogin()){
            getInfo();
        }

    }
    /**
     * Renders the cached state at once, which also updates the screen after returning from
     * LoginActivity, then asks the server for fresh data if logged in; a status-1 reply renders
     * the screen a second time.
     */
    @Override
    public void onResume() { // 页面显示的时候执行

        super.onResume();

        initView();
        if (BaseApplication.isIflogin()){
            getInfo();
        }
    }
}
