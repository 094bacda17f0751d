/*
 * Reacts to a server result: status "2" with the message "权限错误" resets the shared login state and
 * opens the login screen, while any other non-null result only shows its message as a long toast.
 */
package com.app.xiaopiqiu.utils;

import android.content.Context;
import android.content.Intent;

import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.protocol.LoginUser;

public class LoginUtil {
    public static void clearlogin(Context mContext, ResultInfo info) {
        // A null info skips both branches; for a non-null info, equals is called on the status and
        // then on the message, so both must be non-null to reach either branch.
        if (info != null && info.getStatus().equals("2") && info.getMessage().equals("权限错误")) {
            BaseApplication.setLoginUser(new LoginUser());
            BaseApplication.setIflogin(false);
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            if (info != null) {
                ToastUtils.showLongToast(mContext, info.getMessage());
            }
        }

    }
}
