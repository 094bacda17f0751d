/*
 * Shows the logged-in user's gold coin balance, with links to the coin list in
 * IntegralListActivity and to RecordActivity. The balance is read once in initView from
 * BaseApplication.getLoginUser, so it stays unset when no user is logged in and does not change
 * while the screen is open. getData does nothing.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;

public class MyCoinActivity extends BaseActivity {
    @Override
    protected void initView() {
        openadvertisement();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_coin = findViewById(R.id.tv_coin);
        // Without a logged-in user the balance text keeps its layout default.
        if (BaseApplication.getLoginUser() != null){
            tv_coin.setText(""+BaseApplication.getLoginUser().getGoldCoin());
        }
        findViewById(R.id.tv_coinlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCoinActivity.this, IntegralListActivity.class);
                // IntegralListActivity receives an int extra "id" equal to 1 from this screen.
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_getcoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCoinActivity.this, RecordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycoin;
    }

    @Override
    public void getData() {

    }
}
