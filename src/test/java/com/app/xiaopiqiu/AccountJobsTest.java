/*
 * Robolectric tests that drive the account screens against the server object held by AppTestCase.
 * Each test plants users and fields with addUser and setUserField and builds its screens with
 * Robolectric.buildActivity. It then reads the outcome from the server's stored user,
 * BaseApplication's login state, the latest toast or dialog, and the texts on screen. Steps whose
 * result comes back from a request use waitFor, while local form checks are asserted straight
 * after the click.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.xiaopiqiu.activity.AgreementActivity;
import com.app.xiaopiqiu.activity.EditPasswordActivity;
import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.PayPasswordActivity;
import com.app.xiaopiqiu.activity.RSplashActivity;
import com.app.xiaopiqiu.activity.RegisterActivity;
import com.app.xiaopiqiu.activity.ResetPasswordActivity;
import com.app.xiaopiqiu.activity.SettingActivity;
import com.app.xiaopiqiu.activity.SignActivity;
import com.app.xiaopiqiu.activity.UpdateActivity;
import com.app.xiaopiqiu.activity.VerificationActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** The account jobs: first start, the main bar, login, registration, reset, settings, an expired login. */
public class AccountJobsTest extends AppTestCase {

    /** Checks the agreement screen a link opened: its title and the page it loads. */
    private static void assertAgreement(Activity from, String title, String page) {
        // The screen opened next from the given activity must be AgreementActivity; its title and
        // the url its WebView last loaded are compared with the expected document.
        AgreementActivity agreement = next(from, AgreementActivity.class).get();
        assertEquals(title, text(agreement, R.id.tv_title));
        assertEquals("http://m.app.example/" + page, shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void firstStartRefusedStillOpensMainAndItsLinksOpenTheDocuments() {
        // setup() takes the splash through create, start and resume, which puts up the agreement
        // dialog read below as the latest dialog.
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView links = dialog.findViewById(R.id.webView);
        // Links in the agreement text are handled by the dialog WebView's client. True means the
        // app took the url itself and opened the agreement screen instead of loading it in the
        // dialog.
        WebViewClient client = shadowOf(links).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(links, "http://m.app.example/serviceAgreement.html"));
        assertAgreement(splash, "用户服务协议", "serviceAgreement.html");
        assertTrue(client.shouldOverrideUrlLoading(links, "http://m.app.example/privacyPolicy.html"));
        assertAgreement(splash, "隐私权政策", "privacyPolicy.html");

        // Refusing closes the dialog without storing agreement, yet the splash still goes on to
        // MainActivity and finishes.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceUtil.getPrefBoolean("agree", false));
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // agreed once, with the permissions granted: a later start goes straight to the main screen
        Robolectric.buildActivity(RSplashActivity.class).setup();
        // This run agrees; the two permissions are granted so the next start has nothing left to
        // ask for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog agreeDialog = ShadowDialog.getLatestDialog();
        RSplashActivity later = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // The later splash shows no new dialog: the latest one is still the dialog from the run
        // that agreed.
        assertEquals(agreeDialog, ShadowDialog.getLatestDialog());
        next(later, MainActivity.class);
    }

    @Test
    public void theBarOpensTheSignInHub() {
        // The sign hub is opened by a logged-in user.
        loginAs(newPhone(), "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_sign);
        SignActivity sign = next(main, SignActivity.class).get();
        // The status text comes from a request, hence waitFor; the expected text is the
        // not-yet-signed message for the current period.
        waitFor(() -> text(sign, R.id.tv_system).equals("当前时段还未签到哦~"));
    }

    @Test
    public void loginFromTheMeTab() {
        String phone = newPhone();
        server.addUser(phone, "pw1");
        // A nickname is planted so the Me tab can later show it in place of the login prompt.
        server.setUserField(phone, "nickname", "皮皮");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Hi~，请登录", text(main, R.id.tv_name));
        // While logged out, each of these Me-tab entries must lead to LoginActivity instead of its
        // own screen.
        for (int entry : new int[]{R.id.layout_login, R.id.img_setting, R.id.tv_authentication, R.id.layout_1, R.id.layout_2,
                R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9, R.id.layout_10}) {
            click(main, entry);
            next(main, LoginActivity.class);
        }
        click(main, R.id.layout_login);
        LoginActivity login = next(main, LoginActivity.class).get();

        type(login, R.id.username, phone);
        click(login, R.id.login);
        // A phone with no password is rejected locally, so the toast is already there after the
        // click.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        // A wrong password is sent and refused with the server's message.
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        toast("密码错误");
        type(login, R.id.password, "pw1");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertTrue(BaseApplication.isIflogin());
        // The app must keep the token the server issued for this user.
        assertEquals(server.user(phone).get("loginToken").getAsString(), BaseApplication.getLoginUser().getLoginToken());

        // Pause and resume make the Me tab read the login again, now showing the planted nickname.
        controller.pause().resume();
        assertEquals("皮皮", text(main, R.id.tv_name));
    }

    @Test
    public void registrationFromLogin() {
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        click(loginController.get(), R.id.tv_register);
        RegisterActivity register = next(loginController.get(), RegisterActivity.class).get();
        // The registration screen opens with a dialog, and its yes button is pressed before
        // anything else.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        click(register, R.id.tv_1);
        assertAgreement(register, "用户服务协议", "serviceAgreement.html");
        click(register, R.id.tv_2);
        assertAgreement(register, "隐私权政策", "privacyPolicy.html");

        click(register, R.id.login);
        // An empty form is rejected locally before any request.
        assertEquals("请输入手机号、验证码和密码", ShadowToast.getTextOfLatestToast());
        String taken = newPhone();
        server.addUser(taken, "pw");
        type(register, R.id.username, taken);
        // A code is refused for a number that is already registered.
        click(register, R.id.tv_getcode);
        toast("该手机号已被注册");

        String phone = newPhone();
        type(register, R.id.username, phone);
        click(register, R.id.tv_getcode);
        type(register, R.id.username, taken); // edited while the lookup runs: the code goes to the number checked
        // The button's countdown text, digits followed by seconds, shows the code went out.
        waitFor(() -> text(register, R.id.tv_getcode).matches("\\d+秒"));
        assertNull(server.lastCode(taken));
        // Spaces around the number are typed on purpose; the user must still be stored under the
        // bare phone, as the asserts below read it.
        type(register, R.id.username, " " + phone + " ");
        type(register, R.id.code, server.lastCode(phone));
        type(register, R.id.password, "pw1");
        click(register, R.id.login);
        waitFor(register::isFinishing);
        assertEquals("pw1", server.user(phone).get("password").getAsString());
        assertTrue(BaseApplication.isIflogin());
        assertEquals(phone, BaseApplication.getLoginUser().getPhone());
        loginController.pause().resume();
        // The login screen that led here closes itself on resume once a login exists.
        assertTrue(loginController.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        main.getSupportFragmentManager().executePendingTransactions();
        // A new user has no nickname, so the Me tab shows the not-filled placeholder.
        assertEquals("未填写", text(main, R.id.tv_name));
    }

    @Test
    public void passwordResetFromLogin() {
        String phone = newPhone();
        server.addUser(phone, "old1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class).get();
        type(reset, R.id.username, newPhone());
        click(reset, R.id.tv_getcode);
        // A reset code is refused for a number with no account.
        toast("该手机号不存在");

        type(reset, R.id.username, phone);
        click(reset, R.id.tv_getcode);
        String other = newPhone();
        type(reset, R.id.username, other); // edited while the lookup runs: the code goes to the number checked
        waitFor(() -> text(reset, R.id.tv_getcode).matches("\\d+秒"));
        assertNull(server.lastCode(other));
        type(reset, R.id.username, phone);
        type(reset, R.id.code, server.lastCode(phone));
        type(reset, R.id.password, "new1");
        click(reset, R.id.login);
        waitFor(reset::isFinishing);
        // Resetting the password also logs the user in.
        assertTrue(BaseApplication.isIflogin());

        // logged out, the old password is refused and the new one logs in
        BaseApplication.setLoginUser(new LoginUser());
        BaseApplication.setIflogin(false);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.username, phone);
        type(again, R.id.password, "old1");
        click(again, R.id.login);
        toast("密码错误");
        type(again, R.id.password, "new1");
        click(again, R.id.login);
        waitFor(again::isFinishing);
        assertEquals(phone, BaseApplication.getLoginUser().getPhone());
    }

    /**
     * The pay field is an ItemPasswordLayout: child 0 is the box row and child 1 the hidden
     * EditText, so setting its text runs the watcher directly.
     */
    private static void typePay(Activity activity, int id, String digits) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).setText(digits);
    }

    @Test
    public void settingsPasswordsUpdateAndLogout() throws Exception {
        String phone = newPhone();
        loginAs(phone, "pw1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_me);
        main.getSupportFragmentManager().executePendingTransactions();
        click(main, R.id.img_setting);
        SettingActivity setting = next(main, SettingActivity.class).get();

        click(setting, R.id.layout_1);
        EditPasswordActivity edit = next(setting, EditPasswordActivity.class).get();
        type(edit, R.id.old_password, "pw1");
        type(edit, R.id.new_password, "pw2");
        type(edit, R.id.new_password2, "pw2");
        server.setUserField(phone, "password", "pw0"); // changed elsewhere: the copy here is stale
        click(edit, R.id.login);
        // The server's current password decides, so the one typed here fails and the stored value
        // stays unchanged.
        toast("原密码错误");
        assertEquals("pw0", server.user(phone).get("password").getAsString());
        server.setUserField(phone, "password", "pw1");
        click(edit, R.id.login);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pw2", server.user(phone).get("password").getAsString());

        click(setting, R.id.layout_2);
        VerificationActivity verification = next(setting, VerificationActivity.class).get();
        type(verification, R.id.password, "pw2");
        // Setting a pay password first needs the login password on a verification screen.
        click(verification, R.id.tv_ok);
        PayPasswordActivity pay = next(verification, PayPasswordActivity.class).get();
        typePay(pay, R.id.paypassword1, "123456");
        typePay(pay, R.id.paypassword2, "654321");
        click(pay, R.id.login);
        // Mismatched entries are rejected locally before any request.
        assertEquals("两次密码不一致且不能为空", ShadowToast.getTextOfLatestToast());
        typePay(pay, R.id.paypassword2, "123456");
        click(pay, R.id.login);
        waitFor(pay::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.user(phone).get("payPassword").getAsString());

        click(setting, R.id.layout_3);
        UpdateActivity update = next(setting, UpdateActivity.class).get();
        assertEquals("1.0.0", text(update, R.id.tv_num));
        // tv_num shows the installed version at once, while the latest version arrives from the
        // server later.
        waitFor(() -> text(update, R.id.tv_num_1).equals("1.0.2"));
        assertEquals("检测更新", text(update, R.id.tv_ok));
        // External storage is mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(update, R.id.tv_ok);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirm dialog starts the download and brings up a progress
        // dialog showing the new version.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.0.2", ((TextView) progress.findViewById(R.id.tv_vesioncode)).getText().toString());
        waitFor(() -> !progress.isShowing());
        byte[] served;
        try (InputStream in = new URL("http://file.appserver.example/app/xiaopiqiu-1.0.2.apk").openStream()) {
            served = in.readAllBytes();
        }
        // Once the progress dialog has closed, the saved apk must be exactly as long as the file
        // the server serves, and the bar must read 100.
        assertEquals(served.length, new File(Environment.getExternalStorageDirectory(), "app-user.apk").length());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());

        // Logging out closes settings and clears the login, so after resume the Me tab shows the
        // login prompt again.
        click(setting, R.id.tv_logout);
        assertTrue(setting.isFinishing());
        assertFalse(BaseApplication.isIflogin());
        controller.pause().resume();
        assertEquals("Hi~，请登录", text(main, R.id.tv_name));
    }

    @Test
    public void updateComparesTheVersionsSegmentBySegment() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // 0.9.10 is older than 1.0.2 because the first segments, 0 and 1, decide; the tail, 9
        // against 10, never counts.
        installed.versionName = "0.9.10";
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitFor(() -> text(update, R.id.tv_num_1).equals("1.0.2"));
        assertEquals("检测更新", text(update, R.id.tv_ok));
        // A suffix on the last segment must not stop the comparison: 1.0.1-beta is still older
        // than 1.0.2, so checking again shows the update dialog.
        installed.versionName = "1.0.1-beta";
        click(update, R.id.tv_ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredLoginLogsOutAndOpensLogin() {
        LoginUser user = loginAs(newPhone(), "pw");
        // The stored token is replaced with one the server won't accept; the main screen's
        // requests must then clear the login and open LoginActivity.
        user.setLoginToken("expired-token");
        BaseApplication.setLoginUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !BaseApplication.isIflogin());
        next(main, LoginActivity.class);
    }
}
