/*
 * Drives the main screen's message and exchange tabs, a product's purchase screen, the scanner and
 * the ranking against the local backend in the inherited server field. The helper methods read the
 * main screen's current fragment and its list: shown finds the fragment that is not hidden, tab
 * selects one and lets its delayed refresh start, updates counts the adapter's change
 * notifications, and data reads the adapter's items. Most checks wait, through the base class's
 * waitFor, for a server answer to land, because the requests run off the test thread. In some
 * tests the number of list updates seen so far is the clock that orders each step.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.app.xiaopiqiu.activity.BonusActivity;
import com.app.xiaopiqiu.activity.Duihuan1Activity;
import com.app.xiaopiqiu.activity.DuihuanActivity;
import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.MeassageInfoActivity;
import com.app.xiaopiqiu.activity.MyProductActivity;
import com.app.xiaopiqiu.activity.PointAllActivity;
import com.app.xiaopiqiu.activity.ProductInfoActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Id;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.weight.ItemPasswordLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Issue 7: the messages tab, the exchange tab, a product's apply, and the scan. */
public class MessagesProductsTest extends AppTestCase {

    /** The view of the main screen's shown tab. */
    private static View shown(MainActivity main) {
        // Clicking a tab only schedules the fragment transaction. Executing it now makes the
        // hidden flags reflect the chosen tab.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first fragment not hidden wins. The main screen is expected to show exactly one
            // tab at a time.
            if (!f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Chooses a tab; answers its view after its first automatic refresh. */
    private static View tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        View root = shown(main);
        // Runs tasks posted up to 100 ms ahead, enough to start the tab's automatic refresh. Its
        // answer may still be pending, so callers wait on the data afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return root;
    }

    /** Counts the list's updates (each answer of the server) from now on. */
    private static int[] updates(View root) {
        // A one-element array lets the anonymous observer increment a value that the caller still
        // holds and can poll.
        int[] count = {0};
        ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full-data changes are counted. Notifications for ranges of items do not
                // reach this method, so each count stands for one reload of the list.
                count[0]++;
            }
        });
        return count;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The cast is unchecked. The caller's element type is trusted, and a wrong type fails only
        // when an element is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static View view(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void messagesPageReadAndOpenAndAnnouncementsSwitch() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        for (int i = 1; i <= 10; i++) {
            // Ten messages numbered 1 to 10. The list shows the last one sent first, as the check
            // on entry 0 expects.
            server.sendMessage(phone, "通知" + i, "第" + i + "条通知");
        }
        // Built step by step rather than with setup(), so the observer is registered before resume
        // and counts the load that resume triggers.
        ActivityController<MainActivity> ctrl = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity main = ctrl.get();
        View root = shown(main);
        int[] loads = updates(root);
        ctrl.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SmartRefreshLayout refresh = root.findViewById(R.id.smartRefreshLayout);
        // Two updates: the load on resume and the tab's first refresh. The first page holds 10
        // entries.
        waitFor(() -> loads[0] == 2); // the load on resume and the first automatic refresh
        assertEquals(10, data(root).size());
        assertEquals("通知10", ((Message) data(root).get(0)).getTitle());
        assertFalse(refresh.isLoadmoreFinished());
        // A negative drag pulls up, which asks for the next page. The list grows from 10 to 12 and
        // has no further page.
        drag(refresh, -300);
        waitFor(() -> loads[0] == 3);
        assertEquals(12, data(root).size());
        assertTrue(refresh.isLoadmoreFinished());

        // an opened message is marked read (the list reloads on return)
        assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.img_read).getVisibility());
        // Opening a row starts the info screen for that message. The row's unread marker is
        // checked before and after.
        row(root, 0).findViewById(R.id.layout_1).performClick();
        MeassageInfoActivity info = next(main, MeassageInfoActivity.class).get();
        assertEquals("通知10", text(view(info), R.id.tv_title));
        assertEquals("第10条通知", text(view(info), R.id.tv_comment));
        // Pausing and resuming the main screen is the return from the info screen. It triggers the
        // reload counted as update 4.
        ctrl.pause().resume();
        waitFor(() -> loads[0] == 4);
        assertEquals(1, ((Message) data(root).get(0)).getStatus());
        assertEquals(View.INVISIBLE, row(root, 0).findViewById(R.id.img_read).getVisibility());
        assertEquals(View.VISIBLE, row(root, 1).findViewById(R.id.img_read).getVisibility());
        // paging starts over with page 1
        assertFalse(refresh.isLoadmoreFinished());
        drag(refresh, -300);
        waitFor(() -> loads[0] == 5);
        assertEquals(12, data(root).size());

        // 消息 → 公告 → 消息 also starts paging over
        root.findViewById(R.id.tv_title2).performClick();
        waitFor(() -> loads[0] == 6);
        assertEquals(3, data(root).size());
        assertTrue(refresh.isLoadmoreFinished());
        // Switching back to the messages must reset paging too. Otherwise the pull-up below would
        // not bring the list back to 12.
        root.findViewById(R.id.tv_title1).performClick();
        waitFor(() -> loads[0] == 7);
        assertFalse(refresh.isLoadmoreFinished());
        drag(refresh, -300);
        waitFor(() -> loads[0] == 8);
        assertEquals(12, data(root).size());

        root.findViewById(R.id.tv_title2).performClick();
        waitFor(() -> loads[0] == 9);
        assertEquals(3, data(root).size());
        Message first = (Message) data(root).get(0);
        assertEquals(View.VISIBLE, row(root, 0).findViewById(R.id.img_read).getVisibility());
        row(root, 0).findViewById(R.id.layout_1).performClick();
        info = next(main, MeassageInfoActivity.class).get();
        assertEquals(first.getComment(), text(view(info), R.id.tv_comment));
        ctrl.pause().resume();
        // The reload after returning has no counter to wait on here. The test waits until the
        // first announcement comes back with a positive user id, which marks the reloaded entry.
        waitFor(() -> ((Message) data(root).get(0)).getUserId() > 0);
        assertEquals(View.INVISIBLE, row(root, 0).findViewById(R.id.img_read).getVisibility());
    }

    private static String title(Object product) {
        return ((Product) product).getName();
    }

    @Test
    public void exchangeTabListsTheShopAndItsShortcutsOpenTheirScreens() {
        loginAs(newPhone(), "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = tab(main, R.id.tab_exchange);
        // The exchange tab lists three products. Its first row shows the current price and a
        // struck-through second price.
        waitFor(() -> data(root).size() == 3);
        assertEquals("小皮球定制保温杯", title(data(root).get(0)));
        assertEquals("￥39.00", text(row(root, 0), R.id.tv_price));
        int flags = ((TextView) row(root, 0).findViewById(R.id.tv_price1)).getPaintFlags();
        // Masking with both flags checks that strike-through and anti-aliasing are set, whatever
        // other paint flags the view carries.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, flags & (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));

        // The shortcuts tv_2 to tv_5 each open their own screen. The shop and the partner screen
        // also load three products each.
        root.findViewById(R.id.tv_2).performClick();
        DuihuanActivity shop = next(main, DuihuanActivity.class).get();
        assertEquals("会员商城", text(view(shop), R.id.tv_title));
        waitFor(() -> data(view(shop)).size() == 3);
        assertEquals("小皮球定制保温杯", title(data(view(shop)).get(0)));
        root.findViewById(R.id.tv_3).performClick();
        Duihuan1Activity partner = next(main, Duihuan1Activity.class).get();
        assertEquals("合伙人联盟", text(view(partner), R.id.tv_title));
        waitFor(() -> data(view(partner)).size() == 3);
        assertEquals("小皮球合伙人体验卡", title(data(view(partner)).get(0)));
        root.findViewById(R.id.tv_4).performClick();
        next(main, PointAllActivity.class);
        root.findViewById(R.id.tv_5).performClick();
        next(main, BonusActivity.class);
    }

    @Test
    public void loggedOutTheListsAndPointsAndBonusAskForALogin() {
        // An empty login user with the login flag cleared is the state a logout leaves.
        BaseApplication.setLoginUser(new LoginUser()); // as after a logout
        BaseApplication.setIflogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View exchange = tab(main, R.id.tab_exchange);
        // The tab's automatic refresh starts the login screen by itself, so the test waits for a
        // started activity instead of clicking anything.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
        exchange.findViewById(R.id.tv_4).performClick();
        next(main, LoginActivity.class);
        exchange.findViewById(R.id.tv_5).performClick();
        next(main, LoginActivity.class);
        // The shop shortcut, unlike the points and bonus shortcuts, opens its screen without a
        // login.
        exchange.findViewById(R.id.tv_2).performClick();
        next(main, DuihuanActivity.class);
        tab(main, R.id.tab_message);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
    }

    /** Opens the first product of the exchange tab. */
    private static ProductInfoActivity firstProduct(MainActivity main) {
        // Waits for the three products before clicking, since row 0 exists only after the list has
        // loaded.
        View root = tab(main, R.id.tab_exchange);
        waitFor(() -> data(root).size() == 3);
        row(root, 0).findViewById(R.id.layout_1).performClick();
        return next(main, ProductInfoActivity.class).get();
    }

    @Test
    public void aProductIsBoughtWithThePayPasswordAndListedInMyProducts() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        // 5000 points cover the product's 3900, and the pay password is set on the server only,
        // not yet in the app's login user.
        server.setUserField(phone, "points", 5000);
        server.setUserField(phone, "payPassword", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductInfoActivity product = firstProduct(main);
        View screen = view(product);
        assertEquals("小皮球定制保温杯", text(screen, R.id.tv_title));
        assertEquals("立即购买", text(screen, R.id.tv_red));
        assertEquals("提示：可多次申请，每次申请需间隔10分钟", text(screen, R.id.tv_red_time));
        assertEquals("316不锈钢内胆，500ml，12小时保温。", text(screen, R.id.tv_info).trim());

        // the backend refuses a draw with a wrong pay password
        Id wrong = new Id();
        // The draw is sent straight through the loader with the product id from the screen's
        // intent, bypassing the app's own password check.
        wrong.setId(((Product) product.getIntent().getSerializableExtra("product")).getId() + "");
        wrong.setPayPassword("654321");
        assertEquals("支付密码错误", call(cb -> AccountLoader.getInstance().Productdraw(wrong, cb)).getMessage());
        // A refused draw leaves the points untouched.
        assertEquals(5000, server.user(phone).get("points").getAsInt());

        // the pay password the operator set reaches the app once the me tab has read the user
        tab(main, R.id.tab_me);
        // Opening the me tab reloads the user from the server. Only then does the app know the pay
        // password that the purchase checks locally.
        waitFor(() -> "123456".equals(BaseApplication.getLoginUser().getPayPassword()));
        product.findViewById(R.id.tv_red).performClick();
        waitFor(() -> product.findViewById(R.id.layout_pay).getVisibility() == View.VISIBLE);
        assertEquals("39.0元", text(screen, R.id.tv_point));
        ItemPasswordLayout password = product.findViewById(R.id.paypassword);
        ((EditText) password.getChildAt(1)).setText("123456");
        waitFor(() -> product.findViewById(R.id.layout_red).getVisibility() == View.VISIBLE);
        // 5000 minus the product's 3900 points leaves 1100.
        assertEquals(1100, server.user(phone).get("points").getAsInt());

        SmartRefreshLayout records = product.findViewById(R.id.smartRefreshLayout);
        // A positive drag pulls down, which refreshes the purchase records list on the product
        // screen.
        drag(records, 300);
        // Keeps the first three characters and everything from index 7 on. For an 11-digit phone
        // the four digits at indices 3 to 6 become "****".
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitFor(() -> !data(screen).isEmpty() && masked.equals(text(row(screen, 0), R.id.tv_phone)));

        View me = tab(main, R.id.tab_me);
        me.findViewById(R.id.layout_8).performClick();
        MyProductActivity mine = next(main, MyProductActivity.class).get();
        // Lets the new screen's delayed work start before the wait for its single product.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> data(view(mine)).size() == 1);
        assertEquals("小皮球定制保温杯", text(row(view(mine), 0), R.id.tv_ip));
    }

    @Test
    public void scanAsksForTheCameraAndShowsTheNoticeForAScannedCode() {
        loginAs(newPhone(), "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = tab(main, R.id.tab_exchange);
        root.findViewById(R.id.tv_1).performClick();
        // Clicking the scan shortcut only requests the camera permission, and the first requested
        // permission must be CAMERA.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // Clears earlier starts so the next started activity read below is the scanner itself.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand, as the system would after the user answers the
        // permission dialog.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with a scan result already in its intent, and the result it sets
        // is fed back to the main screen as an activity result.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scan).putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "http://m.sample-app.example/regist.html?recommend=1")).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The scanned code is refused with a notice rather than opened.
        assertEquals("只能扫描小皮球企业用户的二维码", toast());

        // another time the user refuses the camera
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // A fresh main screen, so the new permission request and its denial are not mixed with the
        // first run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.tab_exchange).findViewById(R.id.tv_1).performClick();
        ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝了你的请求", toast());
        // A denied camera gives only the notice, and no scanner is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyMessageBoxShowsTheEmptyView() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        // The message has no title and no text. The list is still expected to show none.
        server.sendMessage(phone, null, null);
        View root = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_message);
        // One adapter item with an empty data list means that the single row is the adapter's
        // empty view.
        waitFor(() -> ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertTrue(data(root).isEmpty());
        assertEquals("暂时没有任何内容！", text(row(root, 0), R.id.iv_icon));
    }

    @Test
    public void applyingNeedsAPayPasswordThePointsTheRightPasswordAndALogin() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductInfoActivity product = firstProduct(main);
        View pay = product.findViewById(R.id.layout_pay);
        product.findViewById(R.id.tv_red).performClick();
        // Without a pay password the click is refused at once: a notice, and the pay panel stays
        // gone.
        assertEquals("请先设置支付密码", toast());
        assertEquals(View.GONE, pay.getVisibility());

        // The password is set both in the app's user and on the server, so the local check and the
        // backend agree.
        BaseApplication.getLoginUser().setPayPassword("123456");
        server.setUserField(phone, "payPassword", "123456");
        product.findViewById(R.id.tv_red).performClick();
        // A new user has too few points. The notice names the 3900 needed, and the pay panel stays
        // hidden.
        waitFor(() -> "积分不足，需要3900积分".equals(toast()));
        assertEquals(View.GONE, pay.getVisibility());

        server.setUserField(phone, "points", 8000);
        product.findViewById(R.id.tv_red).performClick();
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        EditText password = (EditText) ((ItemPasswordLayout) product.findViewById(R.id.paypassword)).getChildAt(1);
        password.setText("654321");
        // A wrong password is refused locally with a notice, without a draw.
        assertEquals("请输入正确的支付密码", toast());
        password.setText("123456");
        waitFor(() -> product.findViewById(R.id.layout_red).getVisibility() == View.VISIBLE);
        // 8000 minus 3900 leaves 4100.
        assertEquals(4100, server.user(phone).get("points").getAsInt());
        product.findViewById(R.id.tv_red).performClick();
        // A second apply right after the first is refused by the interval rule, and the points
        // stay at 4100.
        waitFor(() -> "每次申请需间隔10分钟".equals(toast()));
        assertEquals(4100, server.user(phone).get("points").getAsInt());

        // With the login flag cleared the same button leads to the login screen.
        BaseApplication.setIflogin(false);
        product.findViewById(R.id.tv_red).performClick();
        next(product, LoginActivity.class);
    }

    @Test
    public void aFailedListLoadIsToldAndALateAnswerOfTheOtherListIsDropped() {
        String phone = newPhone();
        loginAs(phone, "pw1234");
        server.sendMessage(phone, "通知", "一条通知");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = shown(main);
        // Waits for the first message list so the later check can tell that it was kept.
        waitFor(() -> !data(root).isEmpty());
        // From here the exchange list's path answers with a failure, which the tab must report
        // with a notice.
        server.failPaths("appUserProduct/list");
        tab(main, R.id.tab_exchange);
        toast("网络异常，请稍后再试");
        // Clears the recorded toast so the next check sees only the message tab's failure notice.
        ShadowToast.reset();
        server.failPaths("appUserMessage/getMessageList");
        tab(main, R.id.tab_message);
        toast("网络异常，请稍后再试");
        root.findViewById(R.id.tv_title2).performClick();
        // Switching back before the announcements answer means their late answer must be dropped.
        // Because the message path fails too, the list keeps its earlier message.
        root.findViewById(R.id.tv_title1).performClick(); // before the announcements come
        // A condition that is true at once, used only to let pending answers run before the
        // assertion.
        waitFor(() -> true);
        assertEquals("通知", ((Message) data(root).get(0)).getTitle());
    }

    @Test
    public void aRankingAnsweredAfterTheOtherTabWasChosenIsNotShown() {
        loginAs(newPhone(), "pw1234");
        // The monthly list fails, so the only answer that could fill the list is the weekly one.
        server.failPaths("appUserDividendOrder/monthList");
        BonusActivity bonus;
        // Holding the server object's monitor keeps the backend from answering before the monthly
        // tab is clicked.
        synchronized (server) {   // the backend answers the weekly ranking after the monthly tab is chosen
            bonus = Robolectric.buildActivity(BonusActivity.class).setup().get();
            bonus.findViewById(R.id.layout_2).performClick();
        }
        waitFor(() -> true);
        // An empty list shows that the weekly answer, arriving after the switch, was not shown.
        assertEquals(0, ((RecyclerView) bonus.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
