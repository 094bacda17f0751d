/*
 * Tests daily points, the points forest, the point and bonus rankings, the points flow list,
 * invitations with their income and reminders, a picture upload and an update download against the
 * local backend. Screens are opened either through the main screen's tabs (main and tap) or built
 * directly after loginAs. post and invite call the backend over HTTP as an outside client, to
 * create other users and activity that the app under test then has to show. Many steps fail a path
 * with failPaths, act, then clear it, so they can check that paging asks for the same page again
 * after a failure.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.app.xiaopiqiu.activity.BonusActivity;
import com.app.xiaopiqiu.activity.CoinActivity;
import com.app.xiaopiqiu.activity.FollowActivity;
import com.app.xiaopiqiu.activity.IncomeListActivity;
import com.app.xiaopiqiu.activity.IntegralActivity;
import com.app.xiaopiqiu.activity.IntegralListActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.PointAllActivity;
import com.app.xiaopiqiu.net.UpdateManager;
import com.app.xiaopiqiu.protocol.App;
import com.app.xiaopiqiu.ui.dashboard.DuihuanFragment;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Daily points, the forest, the rankings, and invitations with their income. */
public class PointsInvitesTest extends AppTestCase {

    private static String masked(String phone) {
        // Hides the four characters at indices 3 to 6. The phone must be at least 7 characters
        // long, or substring throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Clicks a view of the main screen's fragment of that class, after choosing its tab. */
    private static void tap(MainActivity main, int tab, Class<? extends Fragment> of, int id) {
        // The tab click schedules the fragment switch, and executing pending transactions makes
        // the fragment's view present before it is searched.
        main.findViewById(tab).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every fragment of the given class gets the click. If none is present, nothing is
            // clicked and no error is raised.
            if (of.isInstance(f)) {
                f.getView().findViewById(id).performClick();
            }
        }
    }

    private static MainActivity main(String phone) {
        loginAs(phone, "pw123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A call to the backend as a client other than the app makes it; answers the ResultInfo. */
    private static JsonObject post(String path, String token, String json) throws IOException {
        // Targets the local backend on its port. The app's own client and its stored token are not
        // involved.
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // The token header is added only when a token is given. Registration calls pass null.
        if (token != null) {
            request.header("loginToken", token);
        }
        // try-with-resources closes the response. A body that is not a JSON object makes the parse
        // throw.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs a friend up with the inviter's recommend code, as the QR code's web page does; answers the friend's token. */
    private static String invite(String inviterPhone, String phone) throws IOException {
        post("wx/getPhoneCode", null, "{\"phone\":\"" + phone + "\"}");
        // The code the server last issued for that phone is used as phonecode, and the inviter's
        // displayId as the recommend field, which links the friend to the inviter.
        JsonObject registered = post("wx/registered", null, "{\"phone\":\"" + phone + "\",\"password\":\"pw123456\",\"phonecode\":\""
                + server.lastCode(phone) + "\",\"recommend\":\"" + server.user(inviterPhone).get("displayId").getAsString() + "\"}");
        // Status "1" marks success. On any other status the test stops here instead of failing
        // later on a missing token.
        assertEquals("1", registered.get("status").getAsString());
        return registered.getAsJsonObject("data").get("loginToken").getAsString();
    }

    @Test
    public void claimDailyPointsOneThenDoubleTheRestAndSeeTheRanking() {
        String phone = newPhone();
        MainActivity main = main(phone);
        tap(main, R.id.tab_me, NotificationsFragment.class, R.id.layout_2);
        IntegralActivity points = next(main, IntegralActivity.class).get();
        firstRefresh();
        // A new user has three waiting drops. The day ratio text shows that the header data has
        // arrived as well.
        waitFor(() -> rows(points) == 3 && text(points, R.id.tv_day).equals("日分红比例：0.05"));
        assertEquals("年分红比例：18.25", text(points, R.id.tv_year));
        assertEquals("0.0", text(points, R.id.tv_yesterday));
        assertEquals("未领取", cell(points, 0, R.id.tv_status));
        int one = Integer.parseInt(cell(points, 0, R.id.tv_point));

        row(points, 0).performClick();
        toast("领取成功");
        // A claimed drop leaves the waiting list (rows) and appears in the claimed list
        // (recyclerView1).
        waitFor(() -> rows(points) == 2 && rows(points, R.id.recyclerView1) == 1);
        assertEquals(one, server.user(phone).get("points").getAsInt());
        click(points, R.id.tv_double);
        toast("翻倍成功");
        waitFor(() -> rows(points) == 0 && rows(points, R.id.recyclerView1) == 3);
        assertEquals("已领取", text(row(points, R.id.recyclerView1, 0), R.id.tv_status));
        // The first drop counts once and the other two twice. The three drops total 19, so if the
        // first were 5, the points would be 5 + 2 × 14 = 33.
        assertEquals(one + 2 * (19 - one), server.user(phone).get("points").getAsInt());

        click(points, R.id.tv_coin);
        CoinActivity ranking = next(points, CoinActivity.class).get();
        // The ranking lists at least six entries. Row 3 shows rank 4, so ranks are 1-based.
        waitFor(() -> rows(ranking) >= 6);
        assertEquals("签到小能手", cell(ranking, 0, R.id.tv_nickname));
        assertEquals("860分", cell(ranking, 0, R.id.tv_point));
        assertEquals("4", cell(ranking, 3, R.id.tv_no));
        click(ranking, R.id.layout_2);
        // layout_2 switches the ranking period. The wait ends when the top score changes to the
        // other period's value.
        waitFor(() -> cell(ranking, 0, R.id.tv_point).equals("3120分"));
    }

    @Test
    public void claimAllThenNothingIsLeft() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        firstRefresh();
        waitFor(() -> rows(points) == 3);
        click(points, R.id.tv_all);
        toast("领取成功");
        waitFor(() -> rows(points) == 0 && rows(points, R.id.recyclerView1) == 3);
        // Claiming all three drops at once gives their total of 19 points.
        assertEquals(19, server.user(phone).get("points").getAsInt());
        click(points, R.id.tv_all);
        // With nothing left, claim-all and double each give the same notice and add no points. The
        // toast is reset between them so the second notice is really new.
        toast("暂无可领取的积分");
        ShadowToast.reset();
        click(points, R.id.tv_double);
        toast("暂无可领取的积分");
        assertEquals(19, server.user(phone).get("points").getAsInt());
    }

    @Test
    public void aPointsFlowListPagesOnByTen() throws IOException {
        String phone = newPhone();
        String token = loginAs(phone, "pw123456").getLoginToken();
        for (int i = 0; i < 12; i++) {   // video task rewards, as MemTaskActivity claims them
            // Twelve rewards, ten with id 102 and two with id 101, fill two pages of the flow
            // list: 10 and then 2.
            post("appNewUserTask/newUserTaskReceive", token, "{\"id\":\"" + (i < 10 ? 102 : 101) + "\"}");
        }
        IntegralListActivity flow = Robolectric.buildActivity(IntegralListActivity.class, new Intent().putExtra("id", 2)).setup().get();
        firstRefresh();
        waitFor(() -> rows(flow) == 10);
        assertEquals("积分明细", text(flow, R.id.tv_title));
        assertEquals("+20", cell(flow, 0, R.id.tv_point));
        // The failed pull-up must not advance the page counter. Otherwise the retry would skip
        // page 2 and the list could not reach 12 rows.
        server.failPaths("appNewUserTask/tradeList");   // a failed pull-up, then the next asks for page 2 again
        drag(flow.smartRefreshLayout, -300);
        waitFor(() -> true);
        server.failPaths();
        drag(flow.smartRefreshLayout, -300);
        waitFor(() -> rows(flow) == 12);
        assertEquals("+10", cell(flow, 11, R.id.tv_point));
        // Page 2 held fewer than ten rows, so no further page is offered.
        assertTrue(flow.smartRefreshLayout.isLoadmoreFinished());
    }

    @Test
    public void pickFromThePointsForest() {
        String phone = newPhone();
        MainActivity main = main(phone);
        tap(main, R.id.tab_exchange, DuihuanFragment.class, R.id.tv_4);
        PointAllActivity forest = next(main, PointAllActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(forest) == 2);
        assertEquals("领取", cell(forest, 0, R.id.tv_status));
        // substring(1) drops the leading sign character before the number is parsed.
        int amount = Integer.parseInt(cell(forest, 0, R.id.tv_point).substring(1));
        row(forest, 0).performClick();
        toast("领取成功");
        waitFor(() -> rows(forest) == 1 && rows(forest, R.id.recyclerView1) == 1);
        assertEquals(amount, server.user(phone).get("points").getAsInt());
    }

    @Test
    public void theBonusRankingByWeekAndMonth() {
        MainActivity main = main(newPhone());
        tap(main, R.id.tab_exchange, DuihuanFragment.class, R.id.tv_5);
        BonusActivity bonus = next(main, BonusActivity.class).get();
        waitFor(() -> rows(bonus) >= 5);
        assertEquals("签到小能手", cell(bonus, 0, R.id.tv_nickname));
        assertEquals("42分", cell(bonus, 0, R.id.tv_point));
        click(bonus, R.id.layout_2);
        waitFor(() -> cell(bonus, 0, R.id.tv_point).equals("168分"));
    }

    @Test
    public void invitedFriendsTheirIncomeAndReminders() throws IOException {
        String phone = newPhone(), friend = newPhone();
        MainActivity main = main(phone);
        String token = invite(phone, friend);
        // The friend claims task 3 and then buys product 1 with its own token, which creates the
        // inviter's income.
        post("appNewUserTask/newUserTaskReceive", token, "{\"id\":\"3\"}");   // the friend signs in
        server.setUserField(friend, "points", 1000);
        server.setUserField(friend, "payPassword", "123456");
        post("appUserProduct/draw", token, "{\"id\":\"1\",\"payPassword\":\"123456\"}");   // and exchanges a product

        tap(main, R.id.tab_me, NotificationsFragment.class, R.id.layout_4);
        FollowActivity follow = next(main, FollowActivity.class).get();
        firstRefresh();
        // The total of 50 is the referral reward of 49 plus the distribution reward of 1.
        waitFor(() -> rows(follow) == 1 && text(follow, R.id.tv_all).equals("50"));
        assertEquals("推荐奖励：49", text(follow, R.id.tv_referral));
        assertEquals("分销奖励：1", text(follow, R.id.tv_distribution));
        assertEquals(masked(friend), cell(follow, 0, R.id.tv_phone));
        click(row(follow, 0), R.id.tv_system);
        toast("提醒成功");
        // The reminder reaches the friend as a message, read back here with the friend's token.
        assertTrue(post("appUserMessage/getMessageList", token, "{}").toString().contains("好友提醒"));

        click(follow, R.id.tv_distribution);
        IncomeListActivity income = next(follow, IncomeListActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(income) == 1 && text(income, R.id.tv_all).equals("50"));
        assertEquals("1", cell(income, 0, R.id.tv_if));
        // The distribution entry is 1 point at a 10% share.
        assertEquals("10%", cell(income, 0, R.id.tv_proportion));
        ShadowToast.reset();
        row(income, 0).performClick();
        toast("提醒成功");

        click(follow, R.id.tv_referral);
        IncomeListActivity referral = next(follow, IncomeListActivity.class).get();
        firstRefresh();
        // The referral list holds one entry of 49.
        waitFor(() -> rows(referral) == 1 && cell(referral, 0, R.id.tv_if).equals("49"));
    }

    @Test
    public void anotherMonthsIncomeAndAFriendWithAllTasksDone() throws IOException {
        String phone = newPhone(), friend = newPhone();
        loginAs(phone, "pw123456");
        String token = invite(phone, friend);
        post("appNewUserTask/newUserTaskReceive", token, "{\"id\":\"3\"}");
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        firstRefresh();
        // Right after the invite the friend has not finished all tasks, so the row shows "否".
        waitFor(() -> rows(follow) == 1 && cell(follow, 0, R.id.tv_if).equals("否"));
        // Each of these fields set to 2 marks that task as done for the friend.
        for (String task : new String[]{"nicknameTask", "completeMaterialTask", "authenticateTask", "headiconTask", "bindEmailTask"}) {
            server.setUserField(friend, task, 2);
        }
        // A pull-down reloads the list, and the row that offered a reminder must be bound afresh
        // with the new state.
        drag(follow.smartRefreshLayout, 300);   // the row that offered a reminder is bound again
        waitFor(() -> cell(follow, 0, R.id.tv_if).equals("是"));
        assertEquals("积分已发放", cell(follow, 0, R.id.tv_system));
        click(row(follow, 0), R.id.tv_system);
        waitFor(() -> true);
        // Once the points are paid out, the button no longer sends a reminder, so no toast
        // appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        IncomeListActivity income = Robolectric.buildActivity(IncomeListActivity.class, new Intent().putExtra("id", 2)).setup().get();
        firstRefresh();
        waitFor(() -> rows(income) == 1 && text(income, R.id.tv_all).equals("1"));
        click(income, R.id.tv_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        // Calendar months are 0-based. In January, add(-1) rolls back to December of the previous
        // year, and the picker takes that year and month.
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The display format adds 1 to the 0-based month and pads it to two digits.
        String month = String.format("%d-%02d", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1);
        waitFor(() -> text(income, R.id.tv_time).equals(month));
        // Nothing was earned in the previous month, so the list is empty and the total shows 0.
        waitFor(() -> rows(income) == 0 && text(income, R.id.tv_all).equals("0"));
    }

    @Test
    public void aScreenshotPickedFromTheAlbumIsUploaded() throws IOException {
        loginAs(newPhone(), "pw123456");
        // A real 40×40 PNG in the app's files folder stands for the picked screenshot.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        click(follow, R.id.tv_upload);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // The storage permission request shows up as a started activity whose action ends with
        // REQUEST_PERMISSIONS.
        assertTrue(shadowOf(follow).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        // The result is delivered with request code 7, the code this test expects FollowActivity
        // to check.
        follow.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(follow).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is the file's URI, from which the activity reads and uploads the
        // picture.
        shadowOf(follow).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        toast("上传成功");
    }

    @Test
    public void aFailedLoadMoreOfTheDailyPointsAsksForTheSamePageAgain() throws IOException {
        String phone = newPhone();
        String token = loginAs(phone, "pw123456").getLoginToken();
        // Each cleared _dropDay lets awaitList add another day's three drops, so 3 + 3 × 3 = 12
        // wait in all.
        for (int i = 0; i < 3; i++) {   // three more days of drops: 12 waiting
            server.setUserField(phone, "_dropDay", null);
            post("appUserPointDividend/awaitList", token, "{}");
        }
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        firstRefresh();
        // The first page shows ten of the twelve.
        waitFor(() -> rows(points) == 10);
        server.failPaths("appUserPointDividend/awaitList");
        // autoLoadmore() stands in for a pull-up at the end of the list. While the path fails the
        // list stays at 10.
        points.smartRefreshLayout.autoLoadmore();   // as a pull-up at the end of the list
        waitFor(() -> true);
        server.failPaths();
        points.smartRefreshLayout.autoLoadmore();
        // The retry must ask for page 2 again to reach 12 rows.
        waitFor(() -> rows(points) == 12);
    }

    @Test
    public void aFailedUpdateDownloadIsToldToTheUser() {
        // With storage reported as mounted, the dialog goes on to the download instead of stopping
        // at a storage check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateManager update = new UpdateManager(Robolectric.buildActivity(Activity.class).setup().get());
        update.setApp(new App());
        // The server has no such file, so the download fails and the notice below is expected.
        update.showDownloadDialog("http://127.0.0.1:" + server.port() + "/app/none.apk");
        toast("网络异常，请稍后再试");
    }
}
