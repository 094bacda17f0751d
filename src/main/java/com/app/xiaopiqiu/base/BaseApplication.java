package com.app.xiaopiqiu.base;

import android.app.Application;
import android.content.Context;

import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.YearProportion;
import com.app.xiaopiqiu.utils.PreferenceUtil;

/**
 * The app's Application: holds the logged-in user and the app-wide flags. The user and the login
 * flag are stored through PreferenceUtil, so a login survives a restart of the app.
 */
public class BaseApplication extends Application {
    private static final String USER_FILE = "user";
    private static final String USER_KEY = "loginUser";

    public static Context appContext;
    private static LoginUser loginUser;
    private static boolean iflogin;
    //是否展示广告
    private static boolean ifshow;
    //系统参数
    private static YearProportion sysProperties;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before PreferenceUtil is first used: it reads appContext once, when it loads.
        appContext = getApplicationContext();
        loginUser = PreferenceUtil.getUser(appContext, USER_FILE, USER_KEY);
        // Logged in only if a stored user was read and the stored flag is true. If either is
        // missing, the app starts logged out.
        iflogin = loginUser != null && PreferenceUtil.getPrefBoolean("iflogin", false);
        // System parameters are not stored, so they are null after every start until
        // setSysProperties is called.
        sysProperties = null;
    }

    /**
     * Starts the analytics SDK once the user has agreed to the privacy policy. No analytics SDK is
     * part of this build, so there is nothing to start.
     */
    public static void openumeng() {
    }

    public static LoginUser getLoginUser() {
        return loginUser;
    }

    public static void setLoginUser(LoginUser loginUser) {
        BaseApplication.loginUser = loginUser;
        // If saving fails, the failure is only logged. The user is still set in memory, so the
        // login holds for this run but may not survive a restart.
        try {
            PreferenceUtil.saveUser(appContext, USER_FILE, USER_KEY, loginUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isIflogin() {
        return iflogin;
    }

    public static void setIflogin(boolean iflogin) {
        BaseApplication.iflogin = iflogin;
        PreferenceUtil.setPrefBoolean("iflogin", iflogin);
    }

    public static boolean isIfshow() {
        return ifshow;
    }

    public static YearProportion getSysProperties() {
        return sysProperties;
    }

    public static void setSysProperties(YearProportion sysProperties) {
        BaseApplication.sysProperties = sysProperties;
    }
}
