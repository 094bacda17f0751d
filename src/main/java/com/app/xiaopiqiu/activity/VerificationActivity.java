/*
 * Asks for the login password before opening an account edit screen. The caller's int extra id
 * picks the destination: 0, also used when no extra is given, leads to PayPasswordActivity, and 1
 * leads to EditPhoneActivity. The typed text is compared with the password on the stored login
 * user. On a match the destination opens and this screen finishes; otherwise the field is cleared
 * and a toast asks again.
 */
package com.app.xiaopiqiu.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.xiaopiqiu.R;
import com.app.xiaopiqiu.base.BaseActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.utils.ToastUtils;

public class VerificationActivity extends BaseActivity {
    private EditText password;
    private int id;

    @Override
    protected void initView() {
        id=getIntent().getIntExtra("id",0);
        password=findViewById(R.id.password);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)||password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    ((InputMethodManager) (VerificationActivity.this).getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(password.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The emptiness check trims the text, but the comparison below uses it as typed,
                // so surrounding spaces count there.
                if(!password.getText().toString().trim().equals(""))
                {
                    if(BaseApplication.getLoginUser().getPassword().equals(password.getText().toString()))
                    {
                        // An id other than 0 or 1 matches neither branch, so a correct password
                        // then leaves this screen open.
                        if(id==0){
                            Intent intent=new Intent(VerificationActivity.this,PayPasswordActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(id==1){
                            Intent intent=new Intent(VerificationActivity.this,EditPhoneActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }else {
                        ToastUtils.showLongToast(VerificationActivity.this,"请填写正确的登录密码");
                        password.setText("");
                    }
                }
                else {
                    ToastUtils.showLongToast(VerificationActivity.this,"请填写登录密码");
                }

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification;
    }


    @Override
    public void getData() {

    }
}
