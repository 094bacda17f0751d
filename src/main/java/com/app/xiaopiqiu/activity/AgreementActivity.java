/*
 * Sets up a static page with a back button that closes it, plus a title and a web page in the
 * WebView chosen from the launching intent. getData fetches nothing.
 */
package com.app.xiaopiqiu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;

/**
 * Shows the user service agreement (extra "id" 0) or the privacy policy (id 1).
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.webView);
        // Only an exact 1 selects the privacy page. A missing extra reads as 0, so any other
        // value, or none at all, shows the service agreement.
        if (getIntent().getIntExtra("id", 0) == 1) {
            tv_title.setText("隐私权政策");
            webView.loadUrl("http://m.app.example/privacyPolicy.html");
        } else {
            tv_title.setText("用户服务协议");
            webView.loadUrl("http://m.app.example/serviceAgreement.html");
        }
    }

    @Override
    public void getData() {
    }
}
