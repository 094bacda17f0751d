/*
 * Runs each of the app's AccountLoader requests against the in-process backend through
 * AppTestCase.call, which waits on the main looper until the callback has run. Each answer is
 * checked, and so is the backend's own record of the user, through server.user, setUserField and
 * lastCode. Status "1" is success, "3" a refusal carrying a message and "2" a permission error; ok
 * and refused assert the first two. Each test takes a fresh phone from newPhone because the
 * backend keeps its users for the run. Calls act as the user last set in BaseApplication, so tests
 * that switch users call setLoginUser before the calls they make as that user.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.App;
import com.app.xiaopiqiu.protocol.Applyred;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Certify;
import com.app.xiaopiqiu.protocol.Id;
import com.app.xiaopiqiu.protocol.Income;
import com.app.xiaopiqiu.protocol.Integral;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.protocol.MeassageId;
import com.app.xiaopiqiu.protocol.Message;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.Product;
import com.app.xiaopiqiu.protocol.Red;
import com.app.xiaopiqiu.protocol.Sign;
import com.app.xiaopiqiu.protocol.Task;
import com.app.xiaopiqiu.protocol.UserTask;
import com.app.xiaopiqiu.protocol.Userid;
import com.app.xiaopiqiu.protocol.YearProportion;
import com.app.xiaopiqiu.utils.TimeUtils;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** AccountLoader's calls, made with the bodies the screens build, against the backend stand-in. */
public class BackendCallsTest extends AppTestCase {
    /**
     * The shared singleton, so its Retrofit client is the one whose OkHttp dispatcher waitFor
     * watches for calls still under way.
     */
    private final AccountLoader loader = AccountLoader.getInstance();

    /** The data of a successful answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> T ok(ResultInfo info) {
        // The backend's message is the assert's text, so a failed call reports the backend's
        // reason and not only the status.
        assertEquals(info.getMessage(), "1", info.getStatus());
        // Unchecked cast: the type comes from the caller's target, such as LoginUser or
        // List<Message>. A wrong target fails only where the value is used, with a
        // ClassCastException.
        return (T) info.getData();
    }

    private static int size(ResultInfo info) {
        // The type witness makes the data be read as a list; data that is not a list fails here
        // with a ClassCastException.
        return BackendCallsTest.<List<?>>ok(info).size();
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(ResultInfo info) {
        // An empty list throws IndexOutOfBoundsException here rather than failing an assertion.
        return BackendCallsTest.<List<T>>ok(info).get(0);
    }

    @SuppressWarnings("rawtypes")
    private static void refused(ResultInfo info, String message) {
        // The wording is compared exactly, so a change to the backend's message breaks the test.
        assertEquals("3", info.getStatus());
        assertEquals(message, info.getMessage());
    }

    /**
     * Pages start at 1 in these tests. For example, page(2, 3) over four red packets holds only
     * the fourth.
     */
    private static Page page(int page, int limit) {
        Page p = new Page();
        p.setPage(page);
        p.setLimit(limit);
        return p;
    }

    private static Id id(int id) {
        Id i = new Id();
        // The id travels as decimal text, so 3 becomes "3".
        i.setId(id + "");
        return i;
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Only the phone is set, which is all a lookup by phone needs.
     */
    private static LoginUser byPhone(String phone) {
        LoginUser user = new LoginUser();
        user.setPhone(phone);
        return user;
    }

    @Test
    public void accountCodeRegisterLoginResetInfoEdit() throws IOException {
        String phone = newPhone();
        // Before registration, the lookup by phone succeeds with null data instead of refusing.
        assertNull(ok(call(cb -> loader.getuserinfobyphone(byPhone(phone), cb))));
        ok(call(cb -> loader.getphonecode(phone, cb)));
        // lastCode reads the code the backend issued, so the test can register as a user who
        // received it.
        String code = server.lastCode(phone);
        // The wrong code is made to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000". The refusal therefore can't pass by chance.
        refused(call(cb -> loader.register(phone, "pw1", code.equals("000000") ? "111111" : "000000", cb)), "验证码错误或已过期");
        LoginUser registered = ok(call(cb -> loader.register(phone, "pw1", code, cb)));
        assertEquals(phone, registered.getPhone());
        assertNotNull(registered.getLoginToken());
        // Registering the same phone a second time is refused.
        refused(call(cb -> loader.register(phone, "pw1", code, cb)), "该手机号已被注册");
        assertEquals(phone, ((LoginUser) ok(call(cb -> loader.getuserinfobyphone(byPhone(phone), cb)))).getPhone());

        refused(call(cb -> loader.userLogin(phone, "bad", cb)), "密码错误");
        LoginUser user = ok(call(cb -> loader.userLogin(phone, "pw1", cb)));
        // Each login issues a new token, distinct from the one returned at registration.
        assertNotEquals(registered.getLoginToken(), user.getLoginToken());
        // From here calls act as this user: getuserinfo sent with an empty LoginUser still answers
        // this user's token and password.
        BaseApplication.setLoginUser(user);
        LoginUser info = ok(call(cb -> loader.getuserinfo(new LoginUser(), cb)));
        assertEquals(user.getLoginToken(), info.getLoginToken());
        assertEquals("pw1", info.getPassword());

        // HeadImageActivity: upload, then edit only the avatar; the file is served where it points
        File picture = File.createTempFile("head", ".png");
        // PNG signature bytes followed by three arbitrary bytes; the download below must give back
        // exactly these bytes.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The upload answers a file name; the avatar URL is that name after the upload host, and
        // it is fetched back through the proxy.
        String name = (String) ok(call(cb -> loader.postfile(picture, cb)));
        LoginUser edit = new LoginUser();
        edit.setHeadicon("http://file.upload-host.example/" + name);
        // Only the avatar is set, yet the edited user keeps its password, so fields left unset are
        // kept.
        LoginUser edited = ok(call(cb -> loader.edituserinfo(edit, cb)));
        assertEquals(edit.getHeadicon(), edited.getHeadicon());
        assertEquals("pw1", edited.getPassword());
        assertEquals(phone, server.user(phone).get("phone").getAsString());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(edited.getHeadicon()));

        // AuthenticationActivity looks an ID number up among the other users
        LoginUser byId = new LoginUser();
        byId.setIdcards("110101199001011234");
        refused(call(cb -> loader.getuserinfobyparams(byId, cb)), "用户不存在");
        String other = newPhone();
        server.addUser(other, "x");
        // setUserField writes the backend record directly, giving the other user the ID number
        // without going through the app.
        server.setUserField(other, "idcards", "110101199001011234");
        assertEquals(other, ((LoginUser) ok(call(cb -> loader.getuserinfobyparams(byId, cb)))).getPhone());

        String unknown = newPhone();
        // An unregistered phone is refused by the reset.
        refused(call(cb -> loader.reset(unknown, "pw2", "123456", cb)), "该手机号未注册");
        // A fresh code is requested because the reset below takes the code last issued to this
        // phone.
        ok(call(cb -> loader.getphonecode(phone, cb)));
        ok(call(cb -> loader.reset(phone, "pw2", server.lastCode(phone), cb)));
        // After the reset the old password fails and the new one works.
        refused(call(cb -> loader.userLogin(phone, "pw1", cb)), "密码错误");
        ok(call(cb -> loader.userLogin(phone, "pw2", cb)));
    }

    @Test
    public void messagesAndAnnouncementsWithReadMarks() {
        // A new user starts with two messages; the first has status 2 until it is read and 1
        // afterwards.
        loginAs(newPhone(), "pw");
        List<Message> messages = ok(call(cb -> loader.getmessage(1, 10, cb)));
        assertEquals(2, messages.size());
        assertEquals(2, messages.get(0).getStatus());
        // Page 2 with limit 1 holds the second of the two messages.
        assertEquals(1, size(call(cb -> loader.getmessage(2, 1, cb))));
        MeassageId read = new MeassageId();
        read.setMessageId(messages.get(0).getMessageId() + "");
        ok(call(cb -> loader.readmessage(read, cb)));
        assertEquals(1, ((Message) first(call(cb -> loader.getmessage(1, 10, cb)))).getStatus());

        List<Message> announcements = ok(call(cb -> loader.getannouncement(1, 10, cb)));
        // Three announcements are listed. The second has userId 0 until this user reads it, and a
        // positive userId afterwards.
        assertEquals(3, announcements.size());
        assertEquals(0, announcements.get(1).getUserId());
        read.setMessageId(announcements.get(1).getId() + "");
        ok(call(cb -> loader.readannouncement(read, cb)));
        List<Message> after = ok(call(cb -> loader.getannouncement(1, 10, cb)));
        assertTrue(after.get(1).getUserId() > 0);
        // An id with no announcement behind it is refused.
        read.setMessageId("999");
        refused(call(cb -> loader.readannouncement(read, cb)), "公告不存在");
    }

    @Test
    public void redPacketsListVerifyApplyRecordsRankingSpeed() {
        String phone = newPhone();
        loginAs(phone, "pw");
        // Four red packets; page 2 with limit 3 holds only the fourth.
        List<Red> reds = ok(call(cb -> loader.getredlist(1, 10, cb)));
        assertEquals(4, reds.size());
        assertEquals(1, size(call(cb -> loader.getredlist(2, 3, cb))));

        // red 3 costs 50 points
        refused(call(cb -> loader.verifyBeforeDraw(id(3), cb)), "积分不足，申请需要50积分");
        // With 80 points, verification answers the cost of 50. The (Object) cast makes
        // assertEquals compare objects, so the boxed 50.0 is checked against the decoded data.
        server.setUserField(phone, "points", 80);
        assertEquals((Object) 50.0, ok(call(cb -> loader.verifyBeforeDraw(id(3), cb))));
        // The apply count is read from the list fetched before the draw.
        int applied = reds.stream().filter(r -> r.getId() == 3).findFirst().get().getApplyAmount();
        // Drawing adds one to the packet's apply count and takes the cost from the points: 80 − 50
        // = 30.
        List<Red> drawn = ok(call(cb -> loader.getdraw(id(3), cb)));
        assertEquals(applied + 1, drawn.get(0).getApplyAmount());
        assertEquals(30, server.user(phone).get("points").getAsInt());
        refused(call(cb -> loader.verifyBeforeDraw(id(3), cb)), "您已申请过该活动");

        // Records of packet 3 show this phone; the user has one application of their own and no
        // wins yet.
        Page red3 = page(1, 10);
        red3.setId(3);
        assertEquals(phone, ((Applyred) first(call(cb -> loader.getapplyrecord(red3, cb)))).getPhone());
        assertEquals(1, size(call(cb -> loader.getmyapply(page(1, 10), cb))));
        assertEquals(0, size(call(cb -> loader.getmywin(page(1, 10), cb))));

        Page speed = new Page();
        speed.setId(3);
        // A speed-up for packet 3 leaves its speed reading 10, and the contribution ranking lists
        // this phone with appNo "10".
        ok(call(cb -> loader.hongbaoSpeed(speed, cb)));
        assertEquals(Integer.valueOf(10), ((Page) ok(call(cb -> loader.getHongbaoSpeed(speed, cb)))).getHongbaoSpeed());
        List<LoginUser> ranking = ok(call(cb -> loader.contributionRecord(red3, cb)));
        assertTrue(ranking.stream().anyMatch(u -> phone.equals(u.getPhone()) && "10".equals(u.getAppNo())));
    }

    @Test
    public void productsListVerifyDrawRecords() {
        String phone = newPhone();
        loginAs(phone, "pw");
        Page mall = page(1, 10);
        // productOrMall filters the list: all three products here have type 2. One item on page 2
        // with limit 2 means type 1 holds three products.
        mall.setProductOrMall(2);
        List<Product> products = ok(call(cb -> loader.Productlist(mall, cb)));
        assertEquals(3, products.size());
        assertTrue(products.stream().allMatch(p -> p.getProductOrMall() == 2));
        Page second = page(2, 2);
        second.setProductOrMall(1);
        assertEquals(1, size(call(cb -> loader.Productlist(second, cb))));

        // product 1 costs 9.90 yuan = 990 points, once per user
        refused(call(cb -> loader.ProductverifyBeforeDraw(id(1), cb)), "积分不足，需要990积分");
        // 1000 points cover the 990 needed, and verification answers 990.
        server.setUserField(phone, "points", 1000);
        assertEquals((Object) 990.0, ok(call(cb -> loader.ProductverifyBeforeDraw(id(1), cb))));
        // The draw checks the pay password against the backend record, so the password is set
        // there and sent in the body.
        server.setUserField(phone, "payPassword", "123456");
        Id draw = id(1);
        draw.setPayPassword("123456");
        assertEquals(1, ((Product) first(call(cb -> loader.Productdraw(draw, cb)))).getId());
        // 1000 − 990 = 10 points left.
        assertEquals(10, server.user(phone).get("points").getAsInt());
        refused(call(cb -> loader.ProductverifyBeforeDraw(id(1), cb)), "您已兑换过该商品");
        Page records = page(1, 10);
        records.setId(1);
        assertEquals(phone, ((Applyred) first(call(cb -> loader.ProductapplyRecord(records, cb)))).getPhone());
        List<Applyred> mine = ok(call(cb -> loader.myProductRecord(page(1, 10), cb)));
        // The user's own record holds the amount in points, 990.
        assertEquals(990, mine.get(0).getAmount());
    }

    @Test
    public void cardsAndWithdrawals() {
        String phone = newPhone();
        loginAs(phone, "pw");
        Card card = new Card();
        card.setName("张三");
        card.setIdcards("110101199001011234");
        card.setBankCardNo("6222020000001234");
        card.setBankName("工商银行");
        card.setBankFullName("工商银行北京分行");
        ok(call(cb -> loader.addcard(card, cb)));
        // Binding the same card a second time is refused, and the list still holds one card.
        refused(call(cb -> loader.addcard(card, cb)), "该银行卡已绑定");
        List<Card> cards = ok(call(cb -> loader.cardlist(page(1, 10), cb)));
        assertEquals(1, cards.size());

        // ApplyActivity: 10 yuan from points, at pointToRMB 100
        Page draw = new Page();
        // pointType 1 with the card's id in productId and amount "10". At pointToRMB 100 that
        // needs 1000 points, so a user with none is refused.
        draw.setPointType(1);
        draw.setProductId(cards.get(0).getId());
        draw.setAmount("10");
        refused(call(cb -> loader.draw(draw, cb)), "积分不足");
        server.setUserField(phone, "points", 1500);
        ok(call(cb -> loader.draw(draw, cb)));
        // 1500 − 1000 = 500 points left; the record below shows the 1000 points spent.
        assertEquals(500, server.user(phone).get("points").getAsInt());
        Page records = page(1, 10);
        records.setPointType(1);
        assertEquals(1000, ((Applyred) first(call(cb -> loader.myDrawRecord(records, cb)))).getAmount());

        Card untie = new Card();
        untie.setId(cards.get(0).getId());
        // Unbinding by id empties the card list.
        ok(call(cb -> loader.subcard(untie, cb)));
        assertEquals(0, size(call(cb -> loader.cardlist(page(1, 10), cb))));
    }

    @Test
    public void dailyPointsAndTheForest() {
        String phone = newPhone();
        loginAs(phone, "pw");
        List<Integral> waiting = ok(call(cb -> loader.awaitList(page(1, 10), cb)));
        // A new user has three amounts waiting.
        assertEquals(3, waiting.size());
        Page one = new Page();
        one.setId(waiting.get(0).getId());
        ok(call(cb -> loader.pointAdmission(one, cb)));
        refused(call(cb -> loader.pointAdmission(one, cb)), "该积分已领取或不存在");
        int first = waiting.get(0).getAmount();
        // The user's points equal the first amount claimed, so the user started with no points.
        assertEquals(first, server.user(phone).get("points").getAsInt());
        int rest = waiting.get(1).getAmount() + waiting.get(2).getAmount();
        // doubleDividend claims the other two at double. With amounts 5, 7 and 9 the points would
        // be 5 + 2 × 16 = 37.
        ok(call(cb -> loader.doubleDividend(new Page(), cb)));
        assertEquals(first + 2 * rest, server.user(phone).get("points").getAsInt());
        // Afterwards nothing is waiting, all three are claimed, and claiming all at once is
        // refused.
        assertEquals(0, size(call(cb -> loader.awaitList(page(1, 10), cb))));
        assertEquals(3, size(call(cb -> loader.alreadyList(page(1, 10), cb))));
        refused(call(cb -> loader.allPointAdmission(new Page(), cb)), "暂无可领取的积分");
        // The rate here matches the 100 used for withdrawals.
        assertEquals(100, ((YearProportion) ok(call(cb -> loader.yesterdayDividend(cb)))).getPointToRMB());

        List<Integral> forest = ok(call(cb -> loader.pointForestAwaitList(page(1, 10), cb)));
        Page fruit = new Page();
        fruit.setId(forest.get(0).getId());
        // Claiming the first fruit takes it off the waiting list and puts its amount first on the
        // claimed list.
        ok(call(cb -> loader.pointForestAdmission(fruit, cb)));
        assertEquals(forest.size() - 1, size(call(cb -> loader.pointForestAwaitList(page(1, 10), cb))));
        assertEquals(forest.get(0).getAmount(), ((Integral) first(call(cb -> loader.pointForestAlreadyList(page(1, 10), cb)))).getAmount());

    }

    @Test
    public void tasksAndSignRecords() {
        String phone = newPhone();
        loginAs(phone, "pw");
        Task task = ok(call(cb -> loader.gettask(cb)));
        // The three slots run morning, midday and night. slot() gives "3", "4" or "5", so
        // subtracting 3 indexes them: at 14:00 the slot is "4", which is index 1, midday.
        String[] slots = {task.getMorningSignTask(), task.getMiddaySignTask(), task.getNightSignTask()};
        int now = Integer.parseInt(slot()) - 3;
        // The current slot shows "2" before signing and "3" after.
        assertEquals("2", slots[now]);
        Task signed = ok(call(cb -> loader.gettaskreciver(slot(), cb)));
        assertEquals("3", new String[]{signed.getMorningSignTask(), signed.getMiddaySignTask(), signed.getNightSignTask()}[now]);
        // A second sign-in in the same slot is refused.
        refused(call(cb -> loader.gettaskreciver(slot(), cb)), "当前时段已签到");
        Page signs = page(1, 10);
        signs.setPointType(1);
        List<Sign> signList = ok(call(cb -> loader.getsignlist(signs, cb)));
        assertEquals(1, signList.size());
        // One sign record of type 1; its amount is taken as whole points for the sum below.
        int signPoints = (int) signList.get(0).getAmount();

        assertEquals(3, size(call(cb -> loader.getmentask(cb))));
        // Claiming task "101" adds 20 points on top of the sign-in points. The type 2 list then
        // has two entries and the type 1 list none.
        ok(call(cb -> loader.gettaskreciver("101", cb)));
        assertEquals(signPoints + 20, server.user(phone).get("points").getAsInt());
        Page points = page(1, 10);
        points.setPointType(2);
        assertEquals(2, size(call(cb -> loader.gettradelist(points, cb))));
        points.setPointType(1);
        assertEquals(0, size(call(cb -> loader.gettradelist(points, cb))));

        LoginUser nickname = new LoginUser();
        nickname.setNickname("小皮");
        // Setting a nickname gives task 11 status 1 while task 12 stays at 0.
        ok(call(cb -> loader.edituserinfo(nickname, cb)));
        List<UserTask> userTasks = ok(call(cb -> loader.userTask(cb)));
        assertEquals(1, userTasks.stream().filter(t -> t.getId() == 11).findFirst().get().getStatus());
        assertEquals(0, userTasks.stream().filter(t -> t.getId() == 12).findFirst().get().getStatus());
    }

    @Test
    public void invitedFriendsIncomeAndReminders() throws IOException {
        String inviterPhone = newPhone();
        LoginUser inviter = loginAs(inviterPhone, "pw");
        // the friend signs up on the web page the inviter's QR code opens, which sends "recommend"
        String friendPhone = newPhone();
        ok(call(cb -> loader.getphonecode(friendPhone, cb)));
        HttpURLConnection signUp = (HttpURLConnection) new URL("http://www.appserver.example:8090/wx/registered").openConnection();
        signUp.setDoOutput(true);
        signUp.setRequestProperty("Content-Type", "application/json");
        signUp.getOutputStream().write(("{\"phone\":\"" + friendPhone + "\",\"password\":\"pw\",\"phonecode\":\""
                + server.lastCode(friendPhone) + "\",\"recommend\":\"" + inviter.getDisplayId() + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, signUp.getResponseCode());
        LoginUser friend = ok(call(cb -> loader.userLogin(friendPhone, "pw", cb)));
        BaseApplication.setLoginUser(friend);
        // Acting as the friend: sign in for this slot, then redeem product 3 with 1000 points and
        // a pay password.
        ok(call(cb -> loader.gettaskreciver(slot(), cb)));
        server.setUserField(friendPhone, "points", 1000);
        server.setUserField(friendPhone, "payPassword", "123456");
        Id draw = id(3);
        draw.setPayPassword("123456");
        ok(call(cb -> loader.Productdraw(draw, cb)));

        BaseApplication.setLoginUser(inviter);
        // Back as the inviter, the friend comes first in the invited list.
        List<LoginUser> friends = ok(call(cb -> loader.recordList(page(1, 10), cb)));
        assertEquals(friendPhone, friends.get(0).getPhone());
        Page month = page(1, 10);
        // The income month is the current time as formatted by TimeUtils.getDateToString2.
        month.setIncomeMonth(TimeUtils.getDateToString2(TimeUtils.getCurrentTimeMillis()));
        List<Income> distribution = ok(call(cb -> loader.distributionIncomeList(month, cb)));
        List<Income> referral = ok(call(cb -> loader.referralIncomeList(month, cb)));
        assertEquals(friendPhone, distribution.get(0).getRecommendPhone());
        // Referral income is "50". The total is the distribution amount plus 50, compared as text:
        // a distribution of "30" gives "80".
        assertEquals("50", referral.get(0).getAmount());
        Income total = ok(call(cb -> loader.totalIncome(new Page(), cb)));
        assertEquals(Integer.parseInt(distribution.get(0).getAmount()) + 50 + "", total.getAmount());

        Userid remind = new Userid();
        remind.setUserId(friends.get(0).getId());
        // Reminding an invited friend succeeds; reminding yourself is refused. The friend's first
        // message then carries the reminder title.
        ok(call(cb -> loader.remindUser(remind, cb)));
        remind.setUserId(inviter.getId());
        refused(call(cb -> loader.remindUser(remind, cb)), "该用户不是您邀请的好友");
        BaseApplication.setLoginUser(friend);
        assertEquals("好友提醒", ((Message) first(call(cb -> loader.getmessage(1, 10, cb)))).getTitle());
    }

    @Test
    public void identityVerificationAndPaymentOrders() {
        String phone = newPhone();
        loginAs(phone, "pw");
        Certify fee = new Certify();
        fee.setCert_name("张三");
        // The fee answer is a string containing the order number the backend recorded last for
        // this phone.
        assertTrue(((String) ok(call(cb -> loader.aliPaylogic(fee, cb)))).contains(server.lastOrder(phone)));

        Certify start = new Certify();
        start.setCert_name("张三");
        start.setCert_no("110101199001014321");
        start.setBiz_code("FACE");
        start.setReturn_url("");
        // The certify id is echoed back by the success call, and the query reports passed "F"
        // while the fee is unpaid.
        String certifyId = (String) ok(call(cb -> loader.getCertifyId(start, cb)));
        Certify query = new Certify();
        query.setCertify_Id(certifyId);
        assertTrue(((String) ok(call(cb -> loader.CertifyId_success(query, cb)))).contains(certifyId));
        assertTrue(((String) ok(call(cb -> loader.getQueryList(query, cb)))).contains("\"passed\":\"F\""));
        // payOrder settles the order on the backend. After that a second fee is refused, the query
        // reports passed "T", and the ID number is stored on the user.
        server.payOrder(server.lastOrder(phone));
        refused(call(cb -> loader.aliPaylogic(fee, cb)), "认证费用已支付，无需重复支付");
        assertTrue(((String) ok(call(cb -> loader.getQueryList(query, cb)))).contains("\"passed\":\"T\""));
        assertEquals("110101199001014321", server.user(phone).get("idcards").getAsString());

        Certify recharge = new Certify();
        recharge.setTotalAmount("8");
        // A recharge of "8" leaves goldCoin at 0 until its order is settled, then at 8.
        ok(call(cb -> loader.aliPayRecharge(recharge, cb)));
        assertEquals(0, server.user(phone).get("goldCoin").getAsInt());
        server.payOrder(server.lastOrder(phone));
        assertEquals(8, server.user(phone).get("goldCoin").getAsInt());
    }

    @Test
    public void appVersionsAndSystemProperties() throws IOException {
        // No login here: the version list with page(1, 1) holds one entry.
        List<App> apps = ok(call(cb -> loader.appupdate(page(1, 1), cb)));
        assertEquals(1, apps.size());
        assertEquals("1.0.2", apps.get(0).getVersion());
        byte[] apk = download(apps.get(0).getUrl());
        // The apk must be over 1024 bytes and start with "PK", the zip signature.
        assertTrue(apk.length > 1024 && apk[0] == 'P' && apk[1] == 'K');

        // Only the system properties call comes after a login.
        loginAs(newPhone(), "pw");
        YearProportion properties = ok(call(cb -> loader.sysProperties(cb)));
        assertEquals(100, properties.getPointToRMB());
    }

    @Test
    public void tokenCallsWithoutAKnownTokenAreAPermissionError() {
        // A user without a token gets status "2" and a permission error, as does an unknown token.
        BaseApplication.setLoginUser(new LoginUser());
        ResultInfo<LoginUser> none = call(cb -> loader.getuserinfo(new LoginUser(), cb));
        assertEquals("2", none.getStatus());
        assertEquals("权限错误", none.getMessage());
        LoginUser stale = new LoginUser();
        stale.setLoginToken("no-such-token");
        BaseApplication.setLoginUser(stale);
        ResultInfo<List<Message>> unknown = call(cb -> loader.getmessage(1, 10, cb));
        assertEquals("2", unknown.getStatus());
        assertEquals("权限错误", unknown.getMessage());
        // a call without the marker needs no token
        ok(call(cb -> loader.getredlist(1, 10, cb)));
    }
}
