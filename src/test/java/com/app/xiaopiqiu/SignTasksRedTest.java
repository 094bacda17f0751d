/*
 * Robolectric tests that log in a fresh phone number and tap through the sign-in screen, the task
 * lists and the red-packet screens. They check both what the screens show and the user record on
 * the test server. Each test follows activities in the order a user would open them and waits for
 * asynchronous loads before asserting. The rewarded-video cooldown is set through the "math" and
 * "date" preferences, and the countdown helper reads it back from the popup. The red-packet tests
 * expect a list of four packets, and points are set directly on the server to reach an
 * application's threshold.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.MemTaskActivity;
import com.app.xiaopiqiu.activity.MyRedActivity;
import com.app.xiaopiqiu.activity.RedActivity;
import com.app.xiaopiqiu.activity.RedInfoActivity;
import com.app.xiaopiqiu.activity.SignActivity;
import com.app.xiaopiqiu.activity.SignListActivity;
import com.app.xiaopiqiu.activity.SignrulesActivity;
import com.app.xiaopiqiu.activity.TaskActivity;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign-in slots, the rewarded-video tasks and the red-packet activities. */
public class SignTasksRedTest extends AppTestCase {

    @Test
    public void signForTheCurrentSlotOnceThenRulesAndRecords() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_sign);
        SignActivity sign = next(main, SignActivity.class).get();
        // A new user has not signed in yet, so the screen must first report the current slot as
        // open; asserting later without this wait could race the status load.
        waitFor(() -> text(sign, R.id.tv_system).equals("当前时段还未签到哦~"));

        click(sign, R.id.tv_sign);
        waitFor(() -> text(sign, R.id.tv_system).equals("已签到哦~"));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.layout_sign).getVisibility());
        // The reward depends on the slot the helper reports: "5" expects 15 points and any other
        // slot expects 10. The same number is then checked on the server and in the record list.
        int points = slot().equals("5") ? 15 : 10;
        assertEquals(points, server.user(phone).get("points").getAsInt());

        // The two links open the rules page and the sign-in record list; only the list is
        // inspected, and it must hold exactly the one sign-in just made.
        click(sign, R.id.tv_sign1);
        next(sign, SignrulesActivity.class);
        click(sign, R.id.tv_sign2);
        SignListActivity list = next(sign, SignListActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(list) == 1);
        assertEquals(points, Double.parseDouble(cell(list, 0, R.id.tv_point)), 0);
        assertTrue(cell(list, 0, R.id.tv_title).endsWith("签到"));

        // the same slot again is refused
        click(sign, R.id.tv_ok);
        // Once the result dialog is closed, signing again in the same slot must be refused by a
        // toast, leave the result layout hidden and add no points.
        click(sign, R.id.tv_sign);
        toast("当前时段已签到");
        assertEquals(View.GONE, sign.findViewById(R.id.layout_sign).getVisibility());
        assertEquals(points, server.user(phone).get("points").getAsInt());
    }

    @Test
    public void aTasksVideoRewardClaimsIt() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        click(sign, R.id.layout_2);
        TaskActivity tasks = next(sign, TaskActivity.class).get();
        waitFor(() -> rows(tasks) == 6);
        assertEquals("设置昵称", cell(tasks, 0, R.id.tv_title));
        assertEquals("未完成", cell(tasks, 0, R.id.tv_status));

        // The task list has six rows; the first is the nickname task, still incomplete for a new
        // user. layout_1 leads to the video-task list of three rows.
        click(tasks, R.id.layout_1);
        MemTaskActivity mem = next(tasks, MemTaskActivity.class).get();
        waitFor(() -> rows(mem) == 3);
        assertEquals("+20积分", cell(mem, 0, R.id.tv_point));
        // Claiming the first video task pays 20 points, shown in the reward popup and on the
        // server. It also stores a positive cooldown in the "math" preference, which the next test
        // relies on.
        click(row(mem, 0), R.id.tv_ok);
        waitFor(() -> mem.findViewById(R.id.layout_point).getVisibility() == View.VISIBLE);
        assertEquals("恭喜获得20积分", popup(mem));
        assertEquals(20, server.user(phone).get("points").getAsInt());
        assertTrue(PreferenceUtil.getPrefInt("math", 0) > 0);
    }

    /**
     * Reads the reward text from the tv_point view inside the reward popup layout, not from a list
     * row with the same id.
     */
    private static String popup(Activity a) {
        return text(a.findViewById(R.id.layout_point), R.id.tv_point);
    }

    /** The countdown as the popup shows it, in seconds, checked against its text. */
    private static int countdown(Activity a) {
        // Minutes and seconds are each shown as two single-digit views and joined before parsing;
        // for example "0","2","4","9" gives 2 minutes 49 seconds. The popup text is
        // "2分49秒后可再次申请！", and the method returns 169.
        int minutes = Integer.parseInt(text(a, R.id.tv_num1) + text(a, R.id.tv_num2));
        int seconds = Integer.parseInt(text(a, R.id.tv_num3) + text(a, R.id.tv_num4));
        // With zero minutes only the seconds are written, so 30 seconds left reads "30秒后可再次申请！".
        String left = minutes == 0 ? seconds + "秒" : minutes + "分" + seconds + "秒";
        assertEquals(left + "后可再次申请！", text(a, R.id.tv_time));
        return minutes * 60 + seconds;
    }

    @Test
    public void withinTheStoredCooldownTheCountdownShowsInsteadOfTheVideo() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        MemTaskActivity mem = Robolectric.buildActivity(MemTaskActivity.class).setup().get();
        waitFor(() -> rows(mem) == 3);
        View button = row(mem, 1).findViewById(R.id.tv_ok);
        // as a reward 130 s ago with a 5 minute cooldown would have stored
        PreferenceUtil.setPrefInt("math", 5);
        PreferenceUtil.setPrefLong("date", System.currentTimeMillis() - 130_000);
        button.performClick();
        assertEquals(View.VISIBLE, mem.findViewById(R.id.layout_pop).getVisibility());
        int left = countdown(mem);
        // The lower bound leaves room for the seconds that pass between storing "date" and reading
        // the popup.
        assertTrue(left <= 170 && left > 160);

        // under a minute left: seconds only
        click(mem, R.id.img_delete_pop);
        // 270 s after the reward leaves 300 − 270 = 30 s, under a minute, so the seconds-only form
        // is checked.
        PreferenceUtil.setPrefLong("date", System.currentTimeMillis() - 270_000);
        button.performClick();
        assertEquals(View.VISIBLE, mem.findViewById(R.id.layout_pop).getVisibility());
        left = countdown(mem);
        assertTrue(left <= 30 && left > 20);
        // Draining the main looper lets any queued work run before the points are checked, so a
        // reward granted during the cooldown would show up here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.user(phone).get("points").getAsInt());

        // once the cooldown is over the video plays again
        click(mem, R.id.img_delete_pop);
        // 301 s is just past the 300 s cooldown, so the video plays instead of the countdown. The
        // second row pays 10 points, not the 20 of the first row.
        PreferenceUtil.setPrefLong("date", System.currentTimeMillis() - 301_000);
        button.performClick();
        waitFor(() -> mem.findViewById(R.id.layout_point).getVisibility() == View.VISIBLE);
        assertEquals("恭喜获得10积分", popup(mem));
        assertEquals(View.GONE, mem.findViewById(R.id.layout_pop).getVisibility());
        assertEquals(10, server.user(phone).get("points").getAsInt());
    }

    @Test
    public void applyForARedPacketFeedItsBottleAndSeeItInMyReds() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_sign);
        SignActivity sign = next(main, SignActivity.class).get();
        click(sign, R.id.layout_1);
        RedActivity reds = next(sign, RedActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(reds) == 4);
        assertEquals("新人专享10元现金红包", cell(reds, 0, R.id.tv_name));
        click(row(reds, 0), R.id.tv_query);
        RedInfoActivity info = next(reds, RedInfoActivity.class).get();
        firstRefresh();
        waitFor(() -> text(info, R.id.tv_speed).equals("进度瓶：0"));

        click(info, R.id.tv_red);
        toast("申请成功");
        // The applicants list masks the phone number: a number of eleven digits keeps its first
        // three and last four digits around "****".
        waitFor(() -> rows(info) > 0 && cell(info, 0, R.id.tv_phone)
                .equals(phone.substring(0, 3) + "****" + phone.substring(7)));
        click(info, R.id.tv_speed_add);
        // Feeding the bottle raises the progress from 0 to 10. The second tab's list then shows
        // the same 10 points, credited to the user's displayId rather than the phone number.
        waitFor(() -> text(info, R.id.tv_speed).equals("进度瓶：10"));
        click(info, R.id.tv_tab2);
        info.smartRefreshLayout1.autoRefresh();
        waitFor(() -> rows(info, R.id.recyclerView1) > 0 && text(row(info, R.id.recyclerView1, 0), R.id.tv_point).equals("10"));
        assertEquals(server.user(phone).get("displayId").getAsString(), text(row(info, R.id.recyclerView1, 0), R.id.tv_nickname));

        click(main, R.id.tab_me);
        main.getSupportFragmentManager().executePendingTransactions();
        // The me tab's entries belong to NotificationsFragment, so the click goes through that
        // fragment's view; layout_3 opens the user's own red packets.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsFragment) {
                f.getView().findViewById(R.id.layout_3).performClick();
            }
        }
        MyRedActivity mine = next(main, MyRedActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(mine) == 1);
        assertEquals("新人专享10元现金红包", cell(mine, 0, R.id.tv_name));
        click(mine, R.id.title_2);
        // title_2 filters the user's packets down to filled applications. The one made here only
        // reached 10 in its bottle, so the list is empty and the empty-state view tv2 shows.
        waitFor(() -> rows(mine) == 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv2).getVisibility());
    }

    /** Opens the red packet of that name as the list does. */
    private static RedInfoActivity open(String name) {
        // Builds a fresh list and clicks the query button of each row whose name matches. With no
        // match no detail screen is started for next() to find.
        RedActivity reds = Robolectric.buildActivity(RedActivity.class).setup().get();
        firstRefresh();
        waitFor(() -> rows(reds) == 4);
        for (int i = 0; i < 4; i++) {
            if (cell(reds, i, R.id.tv_name).equals(name)) {
                click(row(reds, i), R.id.tv_query);
            }
        }
        RedInfoActivity info = next(reds, RedInfoActivity.class).get();
        firstRefresh();
        return info;
    }

    @Test
    public void tooFewPointsAreRefusedAndTheFillingApplicationWins() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        open("新人专享10元现金红包").findViewById(R.id.tv_red).performClick();
        toast("申请成功");
        // The weekend packet needs 100 points, which a new user lacks, so the first application is
        // refused. Setting exactly 100 on the server lets the retry succeed.
        RedInfoActivity last = open("周末福利50元红包");
        click(last, R.id.tv_red);
        toast("积分不足，申请需要100积分");
        server.setUserField(phone, "points", 100);
        click(last, R.id.tv_red);
        toast("申请成功");
        // A successful application spends all 100 points, hides the apply button and shows the
        // progress as 100%.
        waitFor(() -> last.findViewById(R.id.tv_red).getVisibility() == View.GONE);
        assertEquals("申请进度：100%", text(last, R.id.tv_progress));
        assertEquals(0, server.user(phone).get("points").getAsInt());

        MyRedActivity mine = Robolectric.buildActivity(MyRedActivity.class).setup().get();
        firstRefresh();
        // Both applications are listed, but only the weekend packet is filled, so the title_2
        // filter keeps just that one row, priced "50".
        waitFor(() -> rows(mine) == 2);
        click(mine, R.id.title_2);
        waitFor(() -> rows(mine) == 1);
        assertEquals("周末福利50元红包", cell(mine, 0, R.id.tv_name));
        assertEquals("50", cell(mine, 0, R.id.tv_price));
    }

    @Test
    public void aClaimTheServerFailsAfterTheVideoTellsTheUser() {
        loginAs(newPhone(), "pw123456");
        // Only the claim request fails; the task list still loads, so the error toast appears
        // after the video, when the reward is claimed.
        server.failPaths("appNewUserTask/newUserTaskReceive");
        MemTaskActivity mem = Robolectric.buildActivity(MemTaskActivity.class).setup().get();
        waitFor(() -> rows(mem) == 3);
        click(row(mem, 0), R.id.tv_ok);
        toast("网络异常，请稍后再试");
    }
}
