/*
 * Robolectric tests of the wallet: recharging coins through Alipay, withdrawing points or coins to
 * a bank card, and managing cards. Most tests log in through the me helper, reach a screen through
 * an entry of the me tab, and set balances directly on the test server. They then check toasts,
 * list rows and the server's user record. Helpers fill the card form, place unpaid recharge orders
 * and open the withdrawal form with one card chosen. Server failures are simulated per request
 * path to check the error toasts.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.app.xiaopiqiu.activity.ApplyActivity;
import com.app.xiaopiqiu.activity.IntegralListActivity;
import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.MyCardActivity;
import com.app.xiaopiqiu.activity.MyCoinActivity;
import com.app.xiaopiqiu.activity.NewCardActivity;
import com.app.xiaopiqiu.activity.RecordActivity;
import com.app.xiaopiqiu.activity.WithdrawalActivity;
import com.app.xiaopiqiu.activity.WithdrawalrecordActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/** Coins and recharge, withdrawals and bank cards. */
public class WalletTest extends AppTestCase {

    /** Logs in and opens the main screen on its me tab (the system properties load as it resumes). */
    private static MainActivity me(String phone) {
        // Waiting for the system properties before switching tabs gives the later screens the
        // properties they read.
        loginAs(phone, "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> BaseApplication.getSysProperties() != null);
        click(main, R.id.tab_me);
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** Clicks an entry of the me tab. */
    private static void entry(MainActivity main, int id) {
        // Clicks the view with this id in each NotificationsFragment found; with none present
        // nothing is clicked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationsFragment) {
                f.getView().findViewById(id).performClick();
            }
        }
    }

    /** Fills NewCardActivity's form and submits it. */
    private static void card(Activity form, String no, String bank, String branch) {
        // The name and identity number are fixed; only the card number, bank and branch vary, so
        // each form rule can be tested by changing one of them.
        type(form, R.id.tv_name, "张三");
        type(form, R.id.tv_id, "110101199003071234");
        type(form, R.id.tv_idcard, no);
        type(form, R.id.tv_bank, bank);
        type(form, R.id.tv_bankname, branch);
        click(form, R.id.submit);
    }

    /**
     * Submits RecordActivity with a tile (and, for the 500+ tile, a typed amount), then waits for
     * the new order and for Alipay's unpaid answer, so no pay thread is left running.
     */
    private static void orderUnpaid(RecordActivity record, String phone, int tile, String amount) {
        // The previous order id is taken first so the wait below knows when a new order exists.
        // The toasts are reset so the check sees only Alipay's answer for this order.
        String before = server.lastOrder(phone);
        ShadowToast.reset();
        click(record, tile);
        // The amount is typed after the tile is clicked, which the 500+ tile needs because it
        // takes the typed value.
        if (amount != null) type(record, R.id.edit_price, amount);
        click(record, R.id.submit);
        waitFor(() -> !Objects.equals(before, server.lastOrder(phone)));
        toast("支付未完成：用户中途取消");
    }

    @Test
    public void rechargeHandsTheOrderToAlipayWhichLeavesTheBalanceUnlessPaid() {
        String phone = newPhone();
        MainActivity main = me(phone);
        entry(main, R.id.layout_1);
        MyCoinActivity coins = next(main, MyCoinActivity.class).get();
        assertEquals("0", text(coins, R.id.tv_coin));
        click(coins, R.id.tv_getcoin);
        RecordActivity record = next(coins, RecordActivity.class).get();
        orderUnpaid(record, phone, R.id.layout_4, null);
        assertFalse(record.isFinishing());
        // Placed before PayTask is switched to answer paid, so this order also gets the unpaid
        // answer and leaves the coin balance at 0.
        orderUnpaid(record, phone, R.id.layout_6, "800");   // answered before Alipay is told to answer paid
        assertEquals(0, server.user(phone).get("goldCoin").getAsInt());

        PayTask.answerPaidForTests(true);
        click(record, R.id.layout_2);
        click(record, R.id.submit);
        // A paid answer finishes the recharge screen with the "充值成功" toast. The coins still stay
        // at 0 until the server's order is marked paid.
        waitFor(record::isFinishing);
        assertEquals("充值成功", toast());
        assertEquals(0, server.user(phone).get("goldCoin").getAsInt());   // until Alipay tells the backend
        server.payOrder(server.lastOrder(phone));   // Alipay's notice to the backend
        click(coins, R.id.tv_coinlist);
        IntegralListActivity flow = next(coins, IntegralListActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(flow) == 1);
        assertEquals("金币明细", text(flow, R.id.tv_title));
        assertEquals("支付宝充值", cell(flow, 0, R.id.tv_title));
        // The flow list shows the one paid order from the layout_2 tile as a 50.0 yuan Alipay
        // recharge; the two unpaid orders do not appear.
        assertEquals("50.0元", cell(flow, 0, R.id.tv_point));
    }

    @Test
    public void rechargeWithoutAnAmountOverFiveHundredShowsTheMessage() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        click(record, R.id.layout_6);
        click(record, R.id.submit);
        // The refusal is read at once through ShadowToast, so it is raised during the click. "500"
        // is refused too, so the amount must be above 500.
        assertEquals("请输入大于500的充值金额", ShadowToast.getTextOfLatestToast());
        type(record, R.id.edit_price, "500");
        click(record, R.id.submit);
        assertEquals("请输入大于500的充值金额", ShadowToast.getTextOfLatestToast());
        // the tile picked after typing is the one sent
        orderUnpaid(record, phone, R.id.layout_1, null);
        // Clicking layout_1 after typing 500 replaces the choice, and the order goes through with
        // only Alipay's toast shown.
        assertEquals(1, ShadowToast.shownToastCount());   // Alipay's answer, and no refusal

        // a decimal or very large amount is ordered as typed
        for (String amount : new String[]{"600.5", "12345678901"}) {
            // Neither the decimal "600.5" nor the eleven-digit "12345678901" is refused; each
            // produces a new order.
            orderUnpaid(record, phone, R.id.layout_6, amount);
        }
    }

    @Test
    public void withdrawPointsToANewCardAndSeeTheRecord() {
        String phone = newPhone();
        MainActivity main = me(phone);
        server.setUserField(phone, "points", 2500);
        entry(main, R.id.layout_9);
        WithdrawalActivity withdrawal = next(main, WithdrawalActivity.class).get();
        // 2500 points appear in the balance once loaded, and the form shows ¥25.0 available, that
        // is 100 points per yuan.
        waitFor(() -> text(withdrawal, R.id.tv_coin).equals("2500"));
        click(withdrawal, R.id.tv_getcoin);
        ActivityController<ApplyActivity> controller = next(withdrawal, ApplyActivity.class);
        ApplyActivity apply = controller.get();
        assertEquals("可提现金额¥25.0", text(apply, R.id.tv_points));

        click(apply, R.id.layout_apply);
        click(apply, R.id.tv_add_card);
        NewCardActivity form = next(apply, NewCardActivity.class).get();
        card(form, "6222021234567890", "工商银行", "工商银行北京分行");
        toast("添加成功");
        // Pausing and resuming the form makes it load the card list again, which now holds the
        // card just added.
        controller.pause().resume();
        waitFor(() -> rows(apply) == 1);
        click(apply, R.id.layout_apply);
        // The card is listed by bank and its last four digits, "****7890".
        assertEquals("工商银行(****7890)", cell(apply, 0, R.id.tv_cardname));
        row(apply, 0).performClick();
        assertEquals("工商银行", text(apply, R.id.tv_bank));

        type(apply, R.id.tv_money, "20");
        click(apply, R.id.submit);
        toast("提交成功");
        WithdrawalrecordActivity records = next(apply, WithdrawalrecordActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(records) == 1);
        assertEquals("20.0", cell(records, 0, R.id.tv_price));
        assertEquals("审核中", cell(records, 0, R.id.tv_phone));
        // Withdrawing 20 yuan costs 2000 points at 100 per yuan, so 2500 leaves 500. The record
        // shows the amount as "20.0", still under review.
        assertEquals(500, server.user(phone).get("points").getAsInt());
    }

    /** Opens ApplyActivity from WithdrawalActivity on the tab clicked, with the user's one card chosen. */
    private static ApplyActivity apply(MainActivity main, int tab) {
        entry(main, R.id.layout_9);
        WithdrawalActivity withdrawal = next(main, WithdrawalActivity.class).get();
        // Waits until the balance shown is not "0", which signals that the server's balances have
        // loaded. The tab click then picks coins or points.
        waitFor(() -> !text(withdrawal, R.id.tv_coin).equals("0"));   // the user as the server has it
        withdrawal.findViewById(tab).performClick();
        click(withdrawal, R.id.tv_getcoin);
        ApplyActivity apply = next(withdrawal, ApplyActivity.class).get();
        // The caller must have added exactly one card; the wait fails otherwise, and clicking that
        // row selects it for the form.
        waitFor(() -> rows(apply) == 1);
        row(apply, 0).performClick();
        return apply;
    }

    @Test
    public void withdrawCoinsFromTheBalanceUpToTheWholeAmount() {
        String phone = newPhone();
        MainActivity main = me(phone);
        server.setUserField(phone, "goldCoin", 2500);
        server.setUserField(phone, "points", 5000);
        NewCardActivity form = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        card(form, "6222021234567890", "建设银行", "建设银行上海分行");
        toast("添加成功");

        ApplyActivity apply = apply(main, R.id.layout_1);
        // On the coin tab, 2500 coins show ¥20.0 available. tv_all fills in that whole amount as
        // "20".
        assertEquals("可提现金额¥20.0", text(apply, R.id.tv_points));
        click(apply, R.id.tv_all);
        assertEquals("20", text(apply, R.id.tv_money));
        click(apply, R.id.submit);
        toast("提交成功");
        assertEquals(0, server.user(phone).get("goldCoin").getAsInt());
        // The coin withdrawal empties the coins and leaves the 5000 points untouched.
        assertEquals(5000, server.user(phone).get("points").getAsInt());
        WithdrawalrecordActivity records = next(apply, WithdrawalrecordActivity.class).get();
        firstRefresh();
        waitFor(() -> rows(records) == 1);
        assertEquals("20.0", cell(records, 0, R.id.tv_price));
    }

    @Test
    public void withdrawalRefusalsShow() {
        String phone = newPhone();
        MainActivity main = me(phone);
        server.setUserField(phone, "points", 2500);
        // Built directly with id 1 and no card chosen, the form refuses even a valid amount and
        // asks for the withdrawal details.
        ApplyActivity noCard = Robolectric.buildActivity(ApplyActivity.class, new Intent().putExtra("id", 1)).setup().get();
        type(noCard, R.id.tv_money, "20");
        click(noCard, R.id.submit);
        assertEquals("请完善提现信息", ShadowToast.getTextOfLatestToast());

        NewCardActivity form = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        card(form, "6222021234567890", "工商银行", "工商银行北京分行");
        toast("添加成功");
        ApplyActivity apply = apply(main, R.id.layout_2);
        // With 2500 points the maximum is 25 yuan: 9 is below the 10 yuan minimum and 26 is over
        // the maximum, so both are refused.
        for (String amount : new String[]{"9", "26"}) {
            type(apply, R.id.tv_money, amount);
            click(apply, R.id.submit);
            assertEquals("提现金额最低10元且不能超过可提现最大金额", ShadowToast.getTextOfLatestToast());
        }
        // After the main looper is drained no activity has been started and the points are
        // unchanged, so the refusals sent nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(apply).getNextStartedActivity());
        assertEquals(2500, server.user(phone).get("points").getAsInt());

        // failures of the server tell the user
        server.failPaths("appUserWithdraw/draw", "appUserWithdraw/myDrawRecord");
        type(apply, R.id.tv_money, "20");
        click(apply, R.id.submit);
        toast("网络异常，请稍后再试");
        // The reset clears the earlier toast, so the second check sees the error raised by the
        // record list's failed load.
        ShadowToast.reset();
        Robolectric.buildActivity(WithdrawalrecordActivity.class).setup();
        firstRefresh();
        toast("网络异常，请稍后再试");
    }

    @Test
    public void addACardThenUnbindIt() {
        String phone = newPhone();
        MainActivity main = me(phone);
        entry(main, R.id.layout_10);
        ActivityController<MyCardActivity> controller = next(main, MyCardActivity.class);
        MyCardActivity cards = controller.get();
        firstRefresh();
        waitFor(() -> rows(cards) == 0);
        click(cards, R.id.layout_addcard);
        NewCardActivity form = next(cards, NewCardActivity.class).get();
        card(form, "6217001234567890123", "中国银行", "中国银行成都分行");
        toast("添加成功");
        controller.pause().resume();
        waitFor(() -> rows(cards) == 1);
        assertEquals("中国银行", cell(cards, 0, R.id.tv_name));
        // The nineteen-digit card number is shown as fifteen asterisks and its last four digits.
        assertEquals("***************0123", cell(cards, 0, R.id.tv_idcard));

        // Unbinding asks for confirmation in a dialog; only after tv_yes does the card leave the
        // list.
        click(row(cards, 0), R.id.tv_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        toast("解绑成功");
        waitFor(() -> rows(cards) == 0);
    }

    @Test
    public void aNewCardsFormRules() {
        String phone = newPhone();
        loginAs(phone, "pw123456");
        NewCardActivity form = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        card(form, "", "工商银行", "工商银行北京分行");
        // An empty card number counts as incomplete. A bank name of "工商" and a branch not starting
        // with the full bank name are rejected as wrong card details.
        assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
        card(form, "6222021234567890", "工商", "工商银行北京分行");
        assertEquals("请正确填写银行卡信息", ShadowToast.getTextOfLatestToast());
        card(form, "6222021234567890", "工商银行", "北京分理处");
        assertEquals("请正确填写银行卡信息", ShadowToast.getTextOfLatestToast());
        card(form, "62220212", "工商银行", "工商银行北京分行");
        // An eight-digit card number is rejected for its format, and the form stays open.
        toast("银行卡号格式不正确");
        assertTrue(!form.isFinishing());
        // With the add request failing, a valid form shows the network error toast and the form
        // stays open.
        server.failPaths("appUserBankCard/addOrEdit");
        card(form, "6222021234567890", "工商银行", "工商银行北京分行");
        toast("网络异常，请稍后再试");
        assertTrue(!form.isFinishing());
    }
}
