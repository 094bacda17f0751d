/*
 * Shows a bottom dialog asking the user to accept the service agreement and privacy policy, then
 * acts on the host activity according to the id passed in. The dialog renders the notice text into
 * a scrolling TextView, and the consent line goes into a WebView whose link taps open
 * AgreementActivity instead of loading the page. Declining can close the host or replace it with
 * MainActivity. Accepting stores the "agree" preference, runs the SDK setup, and casts the host to
 * the activity type that id implies so that it can resume the pending photo, camera, save or
 * permission step.
 */
package com.app.xiaopiqiu.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.activity.AgreementActivity;
import com.app.xiaopiqiu.activity.AuthenticationActivity;
import com.app.xiaopiqiu.activity.FollowActivity;
import com.app.xiaopiqiu.activity.HeadImageActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.MyQrCodeActivity;
import com.app.xiaopiqiu.activity.RSplashActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.base.BaseBottomDialog;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.app.xiaopiqiu.utils.ToastUtils;

public class AgreeDialog extends BaseBottomDialog {
    /**
     * Host activity that starts the follow-up screens; the accept handler casts it to a concrete
     * class.
     */
    private Activity activity;
    /**
     * Chooses the follow-up action: 0 and 1 matter on decline, and 0 and 2 to 8 on accept. Each
     * accept value must match the host's class, or the cast throws ClassCastException.
     */
    private int id;

    public AgreeDialog(Activity context,int id) {
        super(context);
        this.activity=context;
        this.id=id;
    }

    /**
     * Full notice text, rendered through Html.fromHtml into the scrolling text view.
     */
    String html = "<span style=\"line-height:1.5;\">在您注册成为小皮球的用户过程中，您需要完成我们的注册流程并通过点击同意的形式在线签署以下协议，</span><u><strong><span style=\"line-height:1.5;\">请您务必仔细阅读、充分理解协议中的条款内容后再点击同意：</span></strong></u><p>《用户服务协议》</p><p>《隐私权政策》</p><u><strong><span style=\"line-height:1.5;\">【请您注意】如果您不同意上述协议或其中的任何条款约定，请您停止注册。您停止注册后将仅可以浏览我们的部分信息但无法享受我们的产品或服务。如您按照注册流程提示填写信息、阅读并点击同意上述协议且完成全部注册流程后，即表示您已充分阅读、理解并接受协议的全部内容；并表明您也同意小皮球可以依据以上的隐私政策内容来处理您的个人信息。</span></strong></u><span style=\"line-height:1.5;\">如您对以上协议内容有任何疑问，您可随时与客服联系。</span>";
    /**
     * Consent line for the WebView; its two link targets must equal the strings compared in
     * shouldOverrideUrlLoading, or taps on them load inside the WebView instead of opening the
     * in-app agreement screen.
     */
    String html1="点击同意即表示您已阅读并同意<a href='http://m.app.example/serviceAgreement.html'><span style=\"color:rgb(251,102,96);\"><u>《用户服务协议》</u></span></a>与<a href='http://m.app.example/privacyPolicy.html'><span style=\"color:rgb(251,102,96);\"><u>《隐私权政策》</u></span></a>";
    private WebView webView;


    @Override
    public void initViews(Context context, View currentView) {
        ToastUtils.showLongToast(context,"如要进行下一步操作，请先仔细阅读并同意《用户服务协议》及《隐私权政策》");
        TextView tv_agree = currentView.findViewById(R.id.tv_agree);
        webView=currentView.findViewById(R.id.webView);
        TextView tv_no = currentView.findViewById(R.id.tv_no);
        TextView tv_yes = currentView.findViewById(R.id.tv_yes);
        // With id 0 the host is replaced by MainActivity; with 1 the host just closes; any other
        // id only dismisses the dialog. The agree flag is left as it was.
        tv_no.setOnClickListener(v->{
                dismissDialog();
                if (id==0){
                    Intent intent1 = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent1);
                    activity.finish();
                }else  if (id==1){
                    activity.finish();
                }
        });
        // Stores the flag first, so it is saved even if the cast below fails; id 1 or an unlisted
        // id does nothing after the SDK setup.
        tv_yes.setOnClickListener(v->{
            dismissDialog();
            PreferenceUtil.setPrefBoolean("agree", true);
            //初始化SDK
            BaseApplication.openumeng();
            if (id==0){
                //权限处理
                ((RSplashActivity)activity).OpenPermission();
            }else if (id==2){
                //相册
                ((AuthenticationActivity)activity).openPhoto();
            }else if (id==3){
                //打开相机
                ((AuthenticationActivity)activity).openCamera();
            }else if (id==4){
                //相册
                ((FollowActivity)activity).openPhoto();
            }else if (id==5){
                //保存
                ((HeadImageActivity)activity).openSave();
            }else if (id==6){
                //相册
                ((HeadImageActivity)activity).openPhoto();
            }else if (id==7){
                //打开相机
                ((HeadImageActivity)activity).openCamera();
            }else if (id==8){
                //保存图片
                ((MyQrCodeActivity)activity).openSave();
            }
        });
        // ScrollingMovementMethod lets the text view scroll the long notice within its own bounds.
        tv_agree.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_agree.setText(Html.fromHtml(html));

        // The consent line is loaded as inline data with no base URL, and the client set just
        // below handles its link taps.
        webView.loadDataWithBaseURL(null, html1, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent=new Intent();
                if (url.equals("http://m.app.example/serviceAgreement.html")){
                    intent.setClass(activity,AgreementActivity.class);
                    intent.putExtra("id",0);
                    activity.startActivity(intent);
                    return true;
                }else if (url.equals("http://m.app.example/privacyPolicy.html")){
                    intent.setClass(activity,AgreementActivity.class);
                    intent.putExtra("id",1);
                    activity.startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.agree_dialog;
    }
}
