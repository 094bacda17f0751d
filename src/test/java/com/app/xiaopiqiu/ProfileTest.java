/*
 * Drives the signed-in user's profile screens end to end against the test server, checking both
 * what the screens show and what the server stores. The me tab is found through the fragment
 * manager, and each test works from its view or from screens reached by clicking entries and
 * popping the next started intent. Activities started by the app are never launched automatically,
 * so edit screens and camera or gallery replies are driven by hand through their controllers and
 * result callbacks. The image tests rely on mountCard having installed the Gallery provider and a
 * mounted external card first, and they sample only the middle pixel of each bitmap.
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.xiaopiqiu.activity.AuthenticatedActivity;
import com.app.xiaopiqiu.activity.Authentication1Activity;
import com.app.xiaopiqiu.activity.EditNicknameActivity;
import com.app.xiaopiqiu.activity.EditPhoneActivity;
import com.app.xiaopiqiu.activity.EditSexActivity;
import com.app.xiaopiqiu.activity.EmailActivity;
import com.app.xiaopiqiu.activity.FollowActivity;
import com.app.xiaopiqiu.activity.HeadImageActivity;
import com.app.xiaopiqiu.activity.IntegralActivity;
import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.MyCardActivity;
import com.app.xiaopiqiu.activity.MyCoinActivity;
import com.app.xiaopiqiu.activity.MyProductActivity;
import com.app.xiaopiqiu.activity.MyQrCodeActivity;
import com.app.xiaopiqiu.activity.MyRedActivity;
import com.app.xiaopiqiu.activity.SettingActivity;
import com.app.xiaopiqiu.activity.UserInfoActivity;
import com.app.xiaopiqiu.activity.VerificationActivity;
import com.app.xiaopiqiu.activity.WithdrawalActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Issue 6: the me tab, the profile and its edits, the avatar and the QR card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

    /** The main screen with the me tab chosen; answers the tab's view. */
    private static View meTab(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        // Runs the tab switch's fragment transaction now, so the me fragment is attached and has a
        // view before the manager is searched.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsFragment) {
                return f.getView();
            }
        }
        // Reached only when no attached fragment is a NotificationsFragment, which turns a missing
        // tab into a clear test failure.
        throw new AssertionError("no me tab");
    }

    /** True when the image view shows a bitmap whose middle pixel is near the given colour. */
    private static boolean shows(ImageView view, int rgb) {
        // A placeholder, vector or empty image view counts as not showing the colour, so a waitFor
        // on this keeps polling until a real bitmap is set.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Sums the absolute per-channel differences and accepts any total under 96. For example, a
        // middle pixel of 0x509acc against 0x539bcb differs by 3+1+1=5 and passes, while pure red
        // against 0x539bcb differs by 172+155+203 and fails.
        return Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb)) + Math.abs(Color.blue(p) - Color.blue(rgb)) < 96;
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntry() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        server.setUserField(phone, "nickname", "小明");
        server.setUserField(phone, "headicon", "http://file.appserver.example/catalog/head1.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        // The name and avatar arrive asynchronously after setup, so both are polled rather than
        // asserted directly.
        waitFor(() -> "小明".equals(text(me, R.id.tv_name)));
        waitFor(() -> shows(me.findViewById(R.id.img_head), 0x539bcb));
        // a new user: follow task to do, not verified
        assertEquals(View.VISIBLE, me.findViewById(R.id.img_4).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_authentication).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.img_authentication).getVisibility());

        // Pairs with the screens array by index, so both arrays must keep the same length and
        // order when an entry is added or moved.
        int[] ids = {R.id.img_setting, R.id.layout_login, R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4,
                R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9, R.id.layout_10, R.id.tv_authentication};
        Class<?>[] screens = {SettingActivity.class, UserInfoActivity.class, MyCoinActivity.class, IntegralActivity.class,
                MyRedActivity.class, FollowActivity.class, Authentication1Activity.class, UserInfoActivity.class,
                SettingActivity.class, MyProductActivity.class, WithdrawalActivity.class, MyCardActivity.class,
                Authentication1Activity.class};
        for (int i = 0; i < ids.length; i++) {
            click(me, ids[i]);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start only.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // the operator marks both tasks done: the badges follow when the tab shows again
        server.setUserField(phone, "attentionTask", 1);
        server.setUserField(phone, "authenticateTask", 2);
        // Leaving the tab and coming back makes the me tab load the user again, which is how the
        // new task values reach it.
        main.findViewById(R.id.tab_exchange).performClick();
        meTab(main);
        // Keeps reading the view captured earlier, so this relies on the me tab keeping the same
        // view across the switch.
        waitFor(() -> me.findViewById(R.id.img_authentication).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, me.findViewById(R.id.img_4).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.tv_authentication).getVisibility());
        click(me, R.id.img_authentication);
        assertEquals(AuthenticatedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutMeTabAsksForALoginEverywhere() {
        BaseApplication.setLoginUser(new LoginUser()); // as after a logout
        // Clearing the flag as well as the user matches the logged-out state both values describe.
        BaseApplication.setIflogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        assertEquals("Hi~，请登录", text(me, R.id.tv_name));
        assertEquals("登录", text(me, R.id.tv_title));
        for (int id : new int[]{R.id.img_setting, R.id.layout_login, R.id.layout_1, R.id.layout_2, R.id.layout_3,
                R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9, R.id.layout_10,
                R.id.tv_authentication, R.id.img_authentication}) {
            click(me, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Opens the profile from the me tab of a freshly logged-in user. */
    private static ActivityController<UserInfoActivity> profile(String phone) {
        loginAs(phone, "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(meTab(main), R.id.layout_6);
        // Relies on layout_6 on the me tab opening the profile, as the first test's pairing also
        // shows.
        return next(main, UserInfoActivity.class);
    }

    /** Waits for the edit screen to close and brings the profile back to the front. */
    private static void back(ActivityController<?> edit, ActivityController<UserInfoActivity> info) {
        // Waits until the edit screen has called finish, which it does only after its save has
        // been answered.
        waitFor(() -> edit.get().isFinishing());
        // Drives the edit screen through the rest of its lifecycle by hand, since Robolectric does
        // not do so after finish.
        edit.pause().stop().destroy();
        // Pausing and resuming the profile reruns its resume callbacks, which is where the edited
        // values are expected to appear.
        info.pause().resume();
    }

    @Test
    public void profileEditsAreSavedAndShownOnReturn() throws Exception {
        String phone = newPhone();
        ActivityController<UserInfoActivity> info = profile(phone);
        UserInfoActivity ui = info.get();
        View root = ui.getWindow().getDecorView();
        // The id row shows the server's displayId, not the phone number.
        assertEquals(server.user(phone).get("displayId").getAsString(), text(root, R.id.tv_id));

        click(root, R.id.layout_2);
        ActivityController<EditNicknameActivity> nick = next(ui, EditNicknameActivity.class);
        ((EditText) nick.get().findViewById(R.id.nickname)).setText("小红");
        // Submits the new nickname; back then waits for the screen to finish before the row is
        // read.
        nick.get().findViewById(R.id.login).performClick();
        back(nick, info);
        assertEquals("小红", text(root, R.id.tv_nickname));

        click(root, R.id.layout_3);
        ActivityController<EditSexActivity> sex = next(ui, EditSexActivity.class);
        // Picks the second sex option before saving; the row is then expected to show the female
        // value.
        sex.get().findViewById(R.id.layout_sex2).performClick();
        sex.get().findViewById(R.id.login).performClick();
        back(sex, info);
        assertEquals("女", text(root, R.id.tv_sex));

        click(root, R.id.layout_5);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May. The server is therefore expected to hold
        // birthmonth 5, and the row to read the date as 1990, 5, 20.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.user(phone).has("birthyear"));
        waitFor(() -> "1990年5月20日".equals(text(root, R.id.tv_birthday)));

        click(root, R.id.layout_4);
        AlertDialog city = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepts the city dialog without changing it, so its starting province, city and district
        // become the saved address.
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "四川省成都市锦江区".equals(text(root, R.id.tv_address)));

        click(root, R.id.layout_6);
        ActivityController<EmailActivity> mail = next(ui, EmailActivity.class);
        ((EditText) mail.get().findViewById(R.id.edit_email)).setText("xiaohong@example.com");
        mail.get().findViewById(R.id.login).performClick();
        // The address is not stored on submit alone. The server first records a mail link, and the
        // test then fetches that link as if the user opened it.
        waitFor(() -> server.lastMailLink(phone) != null);
        try (InputStream in = new URL(server.lastMailLink(phone)).openStream()) {
            in.readAllBytes();
        }
        back(mail, info);
        assertEquals("xiaohong@example.com", text(root, R.id.tv_email));

        JsonObject u = server.user(phone);
        String[] keys = {"nickname", "sex", "province", "city", "district", "birthyear", "birthmonth", "birthday", "email"};
        StringBuilder stored = new StringBuilder();
        for (String key : keys) {
            stored.append(u.get(key).getAsString()).append(' ');
        }
        // Each value is followed by a single space, including the last, which is why the expected
        // string ends with one.
        assertEquals("小红 女 四川省 成都市 锦江区 1990 5 20 xiaohong@example.com ", stored.toString());
    }

    @Test
    public void phoneChangeNeedsTheLoginPasswordAndACodeSentToTheNewPhone() {
        String phone = newPhone(), newPhone = newPhone();
        ActivityController<UserInfoActivity> info = profile(phone);
        info.get().findViewById(R.id.layout_7).performClick();
        ActivityController<VerificationActivity> verify = next(info.get(), VerificationActivity.class);
        EditText password = verify.get().findViewById(R.id.password);
        // A password the test never registered; the check must reject it without moving on.
        password.setText("wrong1");
        verify.get().findViewById(R.id.tv_ok).performClick();
        assertEquals("请填写正确的登录密码", toast());
        // Nothing may start after a wrong password, so the edit-phone screen cannot be reached
        // without the right one.
        assertNull(shadowOf(verify.get()).getNextStartedActivity());
        password.setText("pw1234");
        verify.get().findViewById(R.id.tv_ok).performClick();
        EditPhoneActivity edit = next(verify.get(), EditPhoneActivity.class).get();

        ((EditText) edit.findViewById(R.id.newphone)).setText(newPhone);
        edit.findViewById(R.id.tv_getcode).performClick();
        // The code field is then filled with a value sure to differ from the one sent: 111111 if
        // the real code is 000000, otherwise 000000.
        waitFor(() -> server.lastCode(newPhone) != null);
        ((EditText) edit.findViewById(R.id.code)).setText(server.lastCode(newPhone).equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        // A refused code must not create or move an account under the new number.
        assertNull(server.user(newPhone));
        ((EditText) edit.findViewById(R.id.code)).setText(server.lastCode(newPhone));
        // Retries with the code the server actually sent to the new number.
        edit.findViewById(R.id.login).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // A successful change moves the account. The old number no longer exists on the server,
        // and the logged-in user now carries the new number.
        assertNull(server.user(phone));
        assertEquals(newPhone, server.user(newPhone).get("phone").getAsString());
        assertEquals(newPhone, BaseApplication.getLoginUser().getPhone());
    }

    /** The gallery's media provider: answers the DATA column of the one picture it holds. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the app queries the provider; query reads it unconditionally.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection, so any query against this provider yields the
         * same single row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Only query is used by the tests; the write operations change nothing and report no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A phone's mounted card (public folders under its root) and media store; answers DCIM. */
    private static File mountCard() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the card root at the public directory root, so the public folders, including
        // DCIM, sit under the card the app checks.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Tests list this folder afterwards to find what the app saved.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    private static void writePicture(OutputStream out, int color) throws IOException {
        // A 240 by 240 bitmap filled with one colour, so its middle pixel is that colour after any
        // resizing.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closes the stream itself, so callers hand it over and must not write to it again.
        out.close();
    }

    @Test
    public void avatarFromTheAlbumAndTheCameraIsUploadedSetAndSaved() throws Exception {
        File dcim = mountCard();
        String phone = newPhone();
        loginAs(phone, "pw1234");
        ActivityController<MainActivity> mainCtrl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtrl.get();
        click(meTab(main), R.id.layout_6);
        UserInfoActivity info = next(main, UserInfoActivity.class).get();
        info.findViewById(R.id.layout_1).performClick();
        HeadImageActivity head = next(info, HeadImageActivity.class).get();
        ImageView shown = head.findViewById(R.id.img_head);

        // album: the agreement comes first, then the permissions, then the picker
        head.findViewById(R.id.tv_photo).performClick();
        // The album button must first show the agreement dialog; nothing may start before it is
        // accepted.
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(agree.isShowing());
        assertNull(shadowOf(head).getNextStartedActivity());
        agree.findViewById(R.id.tv_yes).performClick();
        // Granting in the shadow and then delivering the result by hand is needed because
        // Robolectric shows no permission prompt. The request code 7 is the one this screen
        // answers for these two permissions.
        shadowOf(head.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        head.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Written to the app's own files folder and exposed through Gallery's DATA column, the way
        // a picked media row points at a file path.
        Gallery.picture = new File(head.getFilesDir(), "album.png");
        writePicture(new FileOutputStream(Gallery.picture), Color.RED);
        // The URI's media authority routes the screen's lookup to Gallery, which answers with the
        // red file's path.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> shows(shown, 0xff0000));
        waitFor(() -> server.user(phone).has("headicon"));
        String red = server.user(phone).get("headicon").getAsString();
        // The stored avatar must be the upload service's address rather than a local path, and the
        // logged-in user must follow it.
        assertTrue(red, red.startsWith("http://file.upload-host.example/upload/"));
        waitFor(() -> red.equals(BaseApplication.getLoginUser().getHeadicon()));

        // the me tab loads the new avatar
        mainCtrl.pause().resume();
        // Pausing and resuming the main screen makes the me tab reload, so its avatar turns red
        // once the new address is fetched.
        waitFor(() -> shows(meTab(main).findViewById(R.id.img_head), 0xff0000));

        // camera: it writes its photo where the screen asked, then answers OK
        head.findViewById(R.id.tv_takephoto).performClick();
        // The permissions granted for the album also cover the camera here, so the capture intent
        // starts without a further prompt.
        Intent capture = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing a blue picture to the URI the screen supplied in
        // EXTRA_OUTPUT.
        writePicture(head.getContentResolver().openOutputStream(output), Color.BLUE);
        // A camera that writes to EXTRA_OUTPUT returns no data, so the screen must read the photo
        // from its own URI.
        shadowOf(head).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> shows(shown, 0x0000ff));
        // A second upload must replace the red address on the server and in the logged-in user.
        waitFor(() -> !red.equals(server.user(phone).get("headicon").getAsString()));
        waitFor(() -> server.user(phone).get("headicon").getAsString().equals(BaseApplication.getLoginUser().getHeadicon()));

        // save: the shown picture lands in the gallery folder
        head.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", toast());
        File[] saved = dcim.listFiles();
        // Exactly one file is expected, so the folder must start empty in each test that saves.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        int p = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Loose bounds on blue and red allow for compression or scaling, while still telling the
        // blue camera photo from the red album one.
        assertTrue(Integer.toHexString(p), Color.blue(p) > 200 && Color.red(p) < 60);
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row, with the stride equal to the width, into one array
        // for the luminance source.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing binarizes the luminance and decodes the code's text, throwing if no QR code can be
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void qrCardShowsTheUserAndALinkToRegisterWithTheirId() throws Exception {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        server.setUserField(phone, "nickname", "小明");
        server.setUserField(phone, "sex", "男");
        server.setUserField(phone, "province", "四川省");
        server.setUserField(phone, "city", "成都市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        // Waiting for the name here ensures the fields set on the server have loaded before the
        // card is opened.
        waitFor(() -> "小明".equals(text(me, R.id.tv_name)));
        click(me, R.id.layout_6);
        UserInfoActivity info = next(main, UserInfoActivity.class).get();
        info.findViewById(R.id.layout_8).performClick();
        MyQrCodeActivity card = next(info, MyQrCodeActivity.class).get();
        View root = card.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.tv_name));
        // The card joins province and city with a hyphen.
        assertEquals("四川省-成都市", text(root, R.id.tv_address));
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_sex).getVisibility());
        ImageView qr = card.findViewById(R.id.img_qrcode);
        // The QR image is set after the screen is up, so the test waits for a bitmap before
        // decoding it.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The code must encode a registration link carrying the user's displayId as the recommend
        // value.
        String link = "http://m.sample-app.example/regist.html?recommend=" + server.user(phone).get("displayId").getAsString();
        assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        File dcim = mountCard();
        // Marks the agreement as already accepted, so saving goes straight to the write rather
        // than through the dialog.
        PreferenceUtil.setPrefBoolean("agree", true);
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", toast());
        File[] saved = dcim.listFiles();
        assertEquals(1, saved.length);
        // Decoding the saved file shows the gallery copy holds the same code, not just some image.
        assertEquals(link, decodeQr(BitmapFactory.decodeFile(saved[0].getAbsolutePath())));
    }


    @Test
    public void refusedEditsChangeNothingAndAnEndedSessionLeadsToTheLogin() {
        String phone = newPhone(), taken = newPhone();
        // A second registered number, used to check that changing to a number already in use is
        // refused.
        server.addUser(taken, "pw1234");
        loginAs(phone, "pw1234");
        EditNicknameActivity nick = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        // Empty fields are refused with a toast before any request, so toast() can be read without
        // waiting.
        nick.findViewById(R.id.login).performClick();
        assertEquals("请填写昵称", toast());
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        verify.findViewById(R.id.tv_ok).performClick();
        assertEquals("请填写登录密码", toast());

        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ((EditText) mail.findViewById(R.id.edit_email)).setText("xiaohong.example.com");
        // An address without an at sign is refused, and no mail link may be recorded for the user.
        mail.findViewById(R.id.login).performClick();
        waitFor(() -> "请输入正确的邮箱地址".equals(toast()));
        assertNull(server.lastMailLink(phone));
        // Makes the mail endpoint fail, so a valid address now gets the network error toast
        // instead.
        server.failPaths("appUserInfo/sendEmail");
        ((EditText) mail.findViewById(R.id.edit_email)).setText("xiaohong@example.com");
        mail.findViewById(R.id.login).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(toast()));

        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.newphone)).setText(taken);
        edit.findViewById(R.id.tv_getcode).performClick();
        waitFor(() -> "该手机号已被注册".equals(toast()));
        // A number already in use gets no code sent to it.
        assertNull(server.lastCode(taken));
        edit.findViewById(R.id.login).performClick();
        // Submitting with fields left blank is refused locally with the fill-in prompt.
        assertEquals("请填写完整", toast());
        EditSexActivity none = Robolectric.buildActivity(EditSexActivity.class).setup().get();
        none.findViewById(R.id.login).performClick();
        assertEquals("请选择性别", toast());

        // Replaces the token with one the test expects the server to reject as an ended session.
        BaseApplication.getLoginUser().setLoginToken("ended");
        EditSexActivity sex = Robolectric.buildActivity(EditSexActivity.class).setup().get();
        sex.findViewById(R.id.layout_sex1).performClick();
        sex.findViewById(R.id.login).performClick();
        // The rejection logs the user out and opens the login screen. The sex choice must not
        // reach the server.
        waitFor(() -> !BaseApplication.isIflogin());
        next(sex, LoginActivity.class);
        assertFalse(server.user(phone).has("sex"));
    }

    @Test
    public void refusedPermissionsShowANoticeAndABareCardFallsBack() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        MyQrCodeActivity card = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        View root = card.getWindow().getDecorView();
        // With no nickname, the card falls back to the displayId for the name, shows the
        // placeholder address and hides the sex icon.
        assertEquals(server.user(phone).get("displayId").getAsString(), text(root, R.id.tv_name));
        assertEquals("未填写", text(root, R.id.tv_address));
        assertEquals(View.GONE, root.findViewById(R.id.img_sex).getVisibility());
        ImageView qr = card.findViewById(R.id.img_qrcode);
        waitFor(() -> qr.getDrawable() != null);   // the logo thread has answered within this test
        // The save icon asks for the agreement dialog first; accepting it leads to the permission
        // request answered below.
        card.findViewById(R.id.img_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // A denied storage request with code 7 ends with the refusal toast and no save.
        card.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝了你的请求", toast());

        HeadImageActivity head = Robolectric.buildActivity(HeadImageActivity.class).setup().get();
        head.findViewById(R.id.tv_takephoto).performClick();
        // Code 6 is the camera request; denying it shows the same refusal toast.
        head.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝了你的请求", toast());
        // Clears any intents started so far, so the final check sees only what the next two
        // results start.
        shadowOf(head).clearNextStartedActivities();
        mountCard();
        // An empty result and a partial grant, with the camera allowed but storage refused, must
        // both start nothing.
        head.onRequestPermissionsResult(6, new String[0], new int[0]);
        head.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(head).getNextStartedActivity());
    }
}
