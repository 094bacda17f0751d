/*
 * Robolectric tests that drive the real identity screens, from the me tab through the ID-card
 * form, the fee and the identity check, against the test backend `server` that AppTestCase
 * provides. Album picks go through MediaProvider, which is registered under the media store's
 * authority and reads a static map that fromAlbum fills. FileProvider's static root cache is
 * cleared before and after each test, because each test has its own storage directory. Each test
 * first logs in, then sets the "agree" preference and grants permissions where the dialogs should
 * be skipped, and only then opens the form. Uploads and backend calls finish later, so the tests
 * wait on state, reading the screens' private fields by reflection where the screens show nothing.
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
import android.content.ContentProvider;
import android.content.ContentValues;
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
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.app.xiaopiqiu.activity.AuthenticatedActivity;
import com.app.xiaopiqiu.activity.Authentication1Activity;
import com.app.xiaopiqiu.activity.Authentication2Activity;
import com.app.xiaopiqiu.activity.Authentication3Activity;
import com.app.xiaopiqiu.activity.Authentication4Activity;
import com.app.xiaopiqiu.activity.AuthenticationActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Identity verification: the ID-card form, the fee, the identity check and the verified entry. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest extends AppTestCase {

    /** The system's media store: answers the DATA column (the file path) of a picked image. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps each media uri that fromAlbum hands out to the PNG written for it; being static, it
         * keeps entries across tests, and a later put for the same side's uri replaces the earlier
         * one.
         */
        static final Map<Uri, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and the row below holds one value, so the
            // row fits only a one-column projection such as the file path column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // For an unknown uri the cursor stays empty, with no row to read a path from.
            if (files.containsKey(uri)) {
                cursor.addRow(new Object[]{files.get(uri).getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpPhone() {
        // "media" is the authority of MediaStore uris, so the screen's query on a picked image's
        // uri reaches this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // a phone's shared storage: mounted, with the public folders (Pictures, DCIM) in it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Puts the public folders under the storage root, so DCIM and Pictures sit inside the root
        // that the app's FileProvider serves, and camera output uris resolve to files there.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Also runs before each test, so a cache left over from earlier tests can't point
        // FileProvider at another test's storage.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static cache, but each test (of any class) has its own storage. */
    @After
    public void forgetFileProviderRoots() {
        try {
            // The cache is a private static map inside FileProvider; clearing it makes the next
            // uri lookup read the roots again from this test's storage.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field isn't there, the test fails outright instead of running with stale
            // roots.
            throw new AssertionError(e);
        }
    }

    /** An ID number of the right form that no other test uses. */
    private static String idNumber(String phone) {
        // For an 11-digit phone such as 12345678901, this gives "1101011990" + "45678901", 18
        // characters; distinct phones give distinct ID numbers.
        return "1101011990" + phone.substring(3);
    }

    private static void writeImage(OutputStream out, int color) throws IOException {
        // A 64×40 picture in one colour, so the centre pixel and pixel (5, 5) both carry that
        // colour wherever they are sampled.
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // PNG is lossless, so the stored file keeps the exact colour; the quality argument has no
        // effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work the click handlers post is done before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the side's frame, then the dialog's button (album or camera). */
    private static void tapSource(AuthenticationActivity form, int side, int button) {
        // Side 1 picks the front frame; any other value picks the back.
        form.findViewById(side == 1 ? R.id.layout_idcard1 : R.id.layout_idcard2).performClick();
        // Negative is the album and positive the camera, as fromAlbum and fromCamera use them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Picks an image the gallery holds, answered as the gallery answers: a media store uri. */
    private static void fromAlbum(AuthenticationActivity form, int side) throws IOException {
        tapSource(form, side, AlertDialog.BUTTON_NEGATIVE);
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, "card" + side + ".png");
        writeImage(new FileOutputStream(file), Color.BLUE);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(side));
        // The mapping has to be in place before the result is delivered, because the screen
        // queries the path as soon as it gets the result.
        MediaProvider.files.put(uri, file);
        // The result carries only the uri, as a gallery's answer does; the screen has to resolve
        // it to a file itself.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Takes a photo: the camera writes it where the screen asked, then answers RESULT_OK. */
    private static void fromCamera(AuthenticationActivity form, int side) throws IOException {
        tapSource(form, side, AlertDialog.BUTTON_POSITIVE);
        Intent request = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // <external-path name="external" path="."/>
        // Strips the root's name from the uri's path to find the file, for example
        // "/external/Pictures/a.jpg" becomes Pictures/a.jpg under the storage root.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        writeImage(new FileOutputStream(photo), Color.RED);
        // The data is null because the camera returns nothing in the intent; the screen has to
        // read the file it named in EXTRA_OUTPUT.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** The screen's own record of what it uploaded for a side (the code keeps no other trace). */
    private static String uploaded(AuthenticationActivity form, int side) {
        try {
            // Reads the private field idcard1 or idcard2. The waits call isEmpty on it, so they
            // rely on it starting as an empty string, not null; served treats its value as a
            // picture's address.
            Field f = AuthenticationActivity.class.getDeclaredField("idcard" + side);
            f.setAccessible(true);
            return (String) f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int centreColour(ImageView view) {
        // Assumes the view shows a BitmapDrawable; for an unscaled 64×40 picture this samples
        // pixel (32, 20).
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The file the backend serves at an uploaded picture's address, decoded. */
    private static Bitmap served(String url) throws IOException {
        // try-with-resources closes the stream. If the bytes don't decode, decodeStream returns
        // null and the later getPixel fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static MainActivity meTab() {
        // setup takes the screen through create, start and resume, so the tab bar is live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Runs the tab's fragment transaction now, so the me tab's views exist before anything
        // looks them up.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** From the me tab of a user not yet verified to the ID-card form. */
    private static AuthenticationActivity openForm() {
        MainActivity main = meTab();
        TextView entry = main.findViewById(R.id.tv_authentication);
        // The text entry shows only for a user who is not yet verified;
        // passedCheckSavesTheUserAndTheMeTabShowsIt expects it gone once verified.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Authentication1Activity intro = next(main, Authentication1Activity.class).get();
        intro.findViewById(R.id.next).performClick();
        return next(intro, AuthenticationActivity.class).get();
    }

    /** The form of the logged-in user, who agreed at the start, with both photos uploaded. */
    private static AuthenticationActivity formWithPhotos() throws IOException {
        // With "agree" already stored, the source buttons skip the consent dialog, as
        // photoSourcesAskForConsentAndPermissionFirst shows when it is not stored.
        PreferenceUtil.setPrefBoolean("agree", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthenticationActivity form = openForm();
        fromAlbum(form, 1);
        // Each upload has to finish before the next side is tapped;
        // anUploadAnsweredAfterTheOtherSideWasTappedStaysWithItsSide covers the case where it does
        // not.
        waitFor(() -> !uploaded(form, 1).isEmpty());
        fromCamera(form, 2);
        waitFor(() -> !uploaded(form, 2).isEmpty());
        return form;
    }

    private static void fillIn(AuthenticationActivity form, String name, String idNumber) {
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_idcard)).setText(idNumber);
        // The screen checks the fields and photos when next is tapped, so setting the text alone
        // submits nothing.
        form.findViewById(R.id.next).performClick();
    }

    @Test
    public void formShowsAndUploadsBothPhotosAndGoesOnToTheFee() throws IOException {
        String phone = newPhone();
        loginAs(phone, "secret1");
        AuthenticationActivity form = formWithPhotos();
        ImageView front = form.findViewById(R.id.img_idcard1), back = form.findViewById(R.id.img_idcard2);
        // The pictures are decoded and set later, so the test waits for both before it hides the
        // frames and samples the colours.
        waitFor(() -> front.getDrawable() != null && back.getDrawable() != null);
        assertEquals(View.GONE, form.findViewById(R.id.layout_idcard1).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_idcard2).getVisibility());
        // The front came from the album, in blue, and the back from the camera, in red, so the
        // colours show which picture went to which side.
        assertEquals(Color.BLUE, centreColour(front));
        assertEquals(Color.RED, centreColour(back));

        fillIn(form, "张三", idNumber(phone));
        waitFor(form::isFinishing);
        LoginUser sent = (LoginUser) next(form, Authentication2Activity.class).get()
                .getIntent().getSerializableExtra("loginUser");
        assertEquals("张三", sent.getName());
        assertEquals(idNumber(phone), sent.getIdcards());
        // The backend serves the front at IdcardsPicZ and the back at IdcardsPicF. A channel above
        // 200 allows for any re-encoding on the server.
        assertTrue(Color.blue(served(sent.getIdcardsPicZ()).getPixel(5, 5)) > 200);
        assertTrue(Color.red(served(sent.getIdcardsPicF()).getPixel(5, 5)) > 200);
    }

    @Test
    public void formRefusesMissingPartsNonChineseNamesAndBoundIdNumbers() throws IOException {
        String phone = newPhone(), other = newPhone();
        // A second user whose stored ID number is the one tried last, so the form has to find it
        // already bound.
        server.addUser(other, "secret2");
        server.setUserField(other, "idcards", idNumber(other));
        loginAs(phone, "secret1");
        AuthenticationActivity form = openForm();
        EditText name = form.findViewById(R.id.edit_name);
        // The name field's filter drops the whole text, not just the Latin letters, so any input
        // that isn't all Chinese leaves the field empty.
        name.setText("Zhang");
        assertEquals("", name.getText().toString());
        name.setText("张a");
        assertEquals("", name.getText().toString());

        fillIn(form, "张三", idNumber(phone));
        // With no photo at all, submitting shows the incomplete-form toast and opens nothing.
        assertEquals("请把个人信息及照片上传完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        PreferenceUtil.setPrefBoolean("agree", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fromAlbum(form, 1);
        waitFor(() -> !uploaded(form, 1).isEmpty());
        // One photo is still not enough: the same toast comes back.
        fillIn(form, "张三", idNumber(phone));
        assertEquals("请把个人信息及照片上传完成", ShadowToast.getTextOfLatestToast());

        fromCamera(form, 2);
        waitFor(() -> !uploaded(form, 2).isEmpty());
        fillIn(form, "李四", idNumber(other));
        // The bound-number check needs the backend, so the test waits for its toast; the screen
        // stays open and moves nowhere.
        waitFor(() -> "该身份证已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Answers the screen's permission request as the system's dialog does, for all it asked. */
    private static void answerPermissions(Activity activity, int result) {
        // The framework turns a permission request into a started activity with the
        // REQUEST_PERMISSIONS action. The result built below, with one result for each name asked,
        // goes back to the screen's onRequestPermissionsResult.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertTrue(ask.getAction().endsWith("REQUEST_PERMISSIONS"));
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void photoSourcesAskForConsentAndPermissionFirst() {
        loginAs(newPhone(), "secret1");
        AuthenticationActivity form = openForm();
        tapSource(form, 1, AlertDialog.BUTTON_NEGATIVE);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Without the stored consent, tapping a source shows the consent dialog and starts nothing
        // until it is accepted.
        assertTrue(consent.isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
        consent.findViewById(R.id.tv_yes).performClick();
        assertTrue(PreferenceUtil.getPrefBoolean("agree", false));
        // Accepting stores the consent and then asks for permissions; only after they are granted
        // does the album picker start.
        answerPermissions(form, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivity().getAction());

        tapSource(form, 2, AlertDialog.BUTTON_POSITIVE);
        // The camera's request refused: the screen shows a toast and starts no camera.
        answerPermissions(form, PackageManager.PERMISSION_DENIED);
        assertEquals("拒绝了你的请求", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        form.onRequestPermissionsResult(6, new String[0], new int[0]);   // no answer, or storage refused: no camera
        // The camera granted but storage refused still starts no camera.
        form.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void feeStaysUnpaidUntilTheStoredUserHasPaid() throws IOException {
        String phone = newPhone();
        loginAs(phone, "secret1");
        AuthenticationActivity form = formWithPhotos();
        fillIn(form, "张三", idNumber(phone));
        waitFor(form::isFinishing);
        ActivityController<Authentication2Activity> controller = next(form, Authentication2Activity.class);
        Authentication2Activity fee = controller.get();

        fee.findViewById(R.id.next).performClick();
        // PayTask answers unpaid by default; the backend keeps the fee unpaid.
        toast("支付未完成：用户中途取消");                  // Alipay answered unpaid
        assertEquals(0, server.user(phone).get("authenticatePayStatus").getAsInt());
        // Alipay answers paid, but the backend has no notice yet: the fee screen asks it and stays
        PayTask.answerPaidForTests(true);
        LoginUser before = BaseApplication.getLoginUser();
        fee.findViewById(R.id.next).performClick();
        // A fresh LoginUser object shows that the fee screen fetched the stored user after Alipay
        // answered paid; the identity compare is what tells it apart from the old one.
        waitFor(() -> BaseApplication.getLoginUser() != before);
        assertFalse(fee.isFinishing());
        assertNull(shadowOf(fee).getNextStartedActivity());
        assertEquals(0, server.user(phone).get("authenticatePayStatus").getAsInt());

        // Marks the last order paid on the backend. The pause and resume that follow make the
        // screen check again, and this time it moves on to the check screen with the entered user.
        server.payOrder(server.lastOrder(phone));
        controller.pause().resume();
        waitFor(fee::isFinishing);
        LoginUser passed = (LoginUser) next(fee, Authentication3Activity.class).get()
                .getIntent().getSerializableExtra("loginUser");
        assertEquals(idNumber(phone), passed.getIdcards());
    }

    @Test
    public void passedCheckSavesTheUserAndTheMeTabShowsIt() throws IOException {
        String phone = newPhone();
        loginAs(phone, "secret1");
        // With the fee already paid on the backend, the form sends the user straight to the check
        // screen, not to the fee screen.
        server.setUserField(phone, "authenticatePayStatus", 1);    // the fee was paid before
        AuthenticationActivity form = formWithPhotos();
        // Waits until the app's stored user shows the paid fee before submitting, since the form
        // decides where to go from that user.
        waitFor(() -> BaseApplication.getLoginUser().getAuthenticatePayStatus() == 1);
        fillIn(form, "张三", idNumber(phone));
        waitFor(form::isFinishing);
        ActivityController<Authentication3Activity> controller = next(form, Authentication3Activity.class);

        controller.get().findViewById(R.id.next).performClick();
        waitFor(() -> started(controller.get()));
        // The check ran outside the screen, so the result is only queried when the screen resumes.
        controller.pause().resume();                     // back from the identity check
        waitFor(controller.get()::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        Authentication4Activity done = next(controller.get(), Authentication4Activity.class).get();
        assertEquals("张三", ((TextView) done.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(idNumber(phone), ((TextView) done.findViewById(R.id.edit_idcard)).getText().toString());
        JsonObject stored = server.user(phone);
        assertEquals("张三", stored.get("name").getAsString());
        assertEquals(idNumber(phone), stored.get("idcards").getAsString());
        // The stored front picture is the address of the upload the form made.
        assertTrue(stored.get("idcardsPicZ").getAsString().contains("/upload/"));
        // A passed check leaves authenticateTask at 2; failedCheckShowsFailureAndSavesNothing
        // shows 1 after a failed one.
        assertEquals(2, stored.get("authenticateTask").getAsInt());

        LoginUser before = BaseApplication.getLoginUser();
        MainActivity main = meTab();
        // The me tab fetches the user again; the wait ensures the views below reflect the verified
        // user.
        waitFor(() -> BaseApplication.getLoginUser() != before);   // the me tab reads the stored user
        ImageView entry = main.findViewById(R.id.img_authentication);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_authentication).getVisibility());
        entry.performClick();
        AuthenticatedActivity shown = next(main, AuthenticatedActivity.class).get();
        assertEquals("张三", ((TextView) shown.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(idNumber(phone), ((TextView) shown.findViewById(R.id.edit_idcard)).getText().toString());
    }

    /** Whether the check screen has started the identity check (the code keeps only this flag). */
    private static boolean started(Authentication3Activity check) {
        try {
            // Reads the private int field ids, which the screen sets to 1 once it has started a
            // check; any other value counts as not started.
            Field f = Authentication3Activity.class.getDeclaredField("ids");
            f.setAccessible(true);
            return f.getInt(check) == 1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void failedCheckShowsFailureAndSavesNothing() {
        String phone = newPhone();
        loginAs(phone, "secret1");
        server.setUserField(phone, "authenticatePayStatus", 1);
        // Built by hand with only a name and a number and no photos, so the check screen is opened
        // directly, without the form.
        LoginUser entered = new LoginUser();                 // as the form hands it on
        entered.setName("张三");
        entered.setIdcards("11010119900307");                // not an ID number: the check answers "F"
        ActivityController<Authentication3Activity> controller = Robolectric.buildActivity(Authentication3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Authentication3Activity.class).putExtra("loginUser", entered)).setup();
        controller.get().findViewById(R.id.next).performClick();
        waitFor(() -> started(controller.get()));
        controller.pause().resume();
        waitFor(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        JsonObject stored = server.user(phone);
        // The failed check leaves authenticateTask at 1 and stores no name.
        assertEquals(1, stored.get("authenticateTask").getAsInt());
        assertFalse(stored.has("name"));

        // a result query the server fails tells the user
        controller.get().findViewById(R.id.next).performClick();
        waitFor(() -> started(controller.get()));
        // The failure is set up after the check started and before the resume, so only the result
        // query fails, not the start.
        server.failPaths("aliAuthentication/getQueryList");
        controller.pause().resume();
        toast("网络异常，请稍后再试");
    }

    @Test
    public void anUploadAnsweredAfterTheOtherSideWasTappedStaysWithItsSide() throws IOException {
        loginAs(newPhone(), "secret1");
        PreferenceUtil.setPrefBoolean("agree", true);
        // Only storage is granted, since the album needs no camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthenticationActivity form = openForm();
        // The backend answers while it holds its own lock, so holding the lock here holds back the
        // front's upload until the back frame has been tapped.
        synchronized (server) {   // the backend answers the upload after the back side is tapped
            fromAlbum(form, 1);
            form.findViewById(R.id.layout_idcard2).performClick();
        }
        waitFor(() -> !uploaded(form, 1).isEmpty() || !uploaded(form, 2).isEmpty());
        // The late answer went to the front; the back, tapped in between, got nothing.
        assertEquals("", uploaded(form, 2));
    }

    @Test
    public void aPhotoTakenWhileTheFormWasRecreatedIsUploaded() throws IOException {
        loginAs(newPhone(), "secret1");
        PreferenceUtil.setPrefBoolean("agree", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly, not through openForm, so that the controller can recreate this very
        // screen.
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        tapSource(controller.get(), 1, AlertDialog.BUTTON_POSITIVE);
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                output.getPath().replaceFirst("^/external/", ""))), Color.RED);
        // The new instance has to restore the side and the output uri that the old one chose, or
        // the result below could not be matched to the photo.
        controller.recreate();   // the system ended the screen while the camera was open
        AuthenticationActivity form = controller.get();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> !uploaded(form, 1).isEmpty());
        // The photo was written in red before the screen was recreated, so red at the served
        // address shows that the file was uploaded after recreation.
        assertTrue(Color.red(served(uploaded(form, 1)).getPixel(5, 5)) > 200);
    }
}
