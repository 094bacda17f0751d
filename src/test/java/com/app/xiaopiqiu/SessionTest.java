/*
 * Checks the login state from four sides: how BaseInterceptor fills the token header, which server
 * refusal makes LoginUtil log out, how the login is restored when the application is created
 * again, and how an HTTP error answer reaches a Retrofit callback and an open screen. Each test
 * sets BaseApplication's user and flag directly, then reads them back through the same static
 * accessors.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.app.xiaopiqiu.activity.LoginActivity;
import com.app.xiaopiqiu.activity.MyCardActivity;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.BaseInterceptor;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.Card;
import com.app.xiaopiqiu.protocol.Page;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Callback;
import retrofit2.HttpException;

/** The login state: the token header, the permission-error logout, a restart, and an HTTP error answer. */
public class SessionTest extends AppTestCase {

    /**
     * The phone number is fixed; only the token varies between tests.
     */
    private static LoginUser user(String token) {
        LoginUser user = new LoginUser();
        user.setPhone("13900000001");
        user.setLoginToken(token);
        return user;
    }

    /** Runs the request through BaseInterceptor and answers the request it hands on. */
    private static Request intercept(Request request) throws IOException {
        // The array holds the request proceed receives, because the anonymous chain cannot assign
        // a local variable. If the interceptor never proceeds, this returns null.
        final Request[] sent = new Request[1];
        new BaseInterceptor().intercept(new Interceptor.Chain() {
            public Request request() { return request; }
            // Records the request the interceptor passes on and answers an empty 200, so nothing
            // is sent over the network.
            public Response proceed(Request r) {
                sent[0] = r;
                return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
            }
            // Only request and proceed matter to the interceptor under test; the remaining members
            // return null, zero or this chain.
            public Connection connection() { return null; }
            public Call call() { return null; }
            public int connectTimeoutMillis() { return 0; }
            public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
            public int readTimeoutMillis() { return 0; }
            public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
            public int writeTimeoutMillis() { return 0; }
            public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
        });
        return sent[0];
    }

    @Test
    public void tokenCallsCarryTheLoggedInUsersTokenOthersNone() throws IOException {
        // The header value true only marks the call as needing the token; the interceptor is
        // expected to put the real token in its place.
        Request marked = new Request.Builder().url("http://www.appserver.example:8090/appUserInfo/getUserInfo").header("loginToken", "true").build();
        Request plain = new Request.Builder().url("http://www.appserver.example:8090/wx/login").build();

        BaseApplication.setLoginUser(user("tok-1"));
        assertEquals("tok-1", intercept(marked).header("loginToken"));
        // A request without the marker gets no token header even while a user is logged in.
        assertNull(intercept(plain).header("loginToken"));

        // logged out: the marker is dropped and no token goes out
        BaseApplication.setLoginUser(new LoginUser());
        assertNull(intercept(marked).header("loginToken"));
    }

    @Test
    public void onlyAPermissionErrorLogsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.setLoginUser(user("tok-2"));
        BaseApplication.setIflogin(true);

        ResultInfo<Object> refused = new ResultInfo<>();
        refused.setStatus("2");
        refused.setMessage("参数错误");
        // Status 2 with any other message only shows the message as a toast; the user stays logged
        // in.
        LoginUtil.clearlogin(activity, refused);
        assertTrue(BaseApplication.isIflogin());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        refused.setStatus("3");
        refused.setMessage("权限错误");
        // The permission message with a status other than 2 does not log out either.
        LoginUtil.clearlogin(activity, refused);
        assertTrue(BaseApplication.isIflogin());
        assertNull(shadowOf(activity).getNextStartedActivity());

        refused.setStatus("2");
        // Only status 2 together with the permission message clears the flag and token and opens
        // the login screen.
        LoginUtil.clearlogin(activity, refused);
        assertFalse(BaseApplication.isIflogin());
        assertNull(BaseApplication.getLoginUser().getLoginToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginSurvivesARestart() {
        Application app = RuntimeEnvironment.getApplication();
        LoginUser user = user("tok-3");
        BaseApplication.setLoginUser(user);
        BaseApplication.setIflogin(true);

        // Creating the application again reloads the login from what was saved, not from the
        // object still held in memory.
        app.onCreate();
        assertTrue(BaseApplication.isIflogin());
        // A different object carrying the same token shows the user was read back from storage.
        assertNotSame(user, BaseApplication.getLoginUser());
        assertEquals("tok-3", BaseApplication.getLoginUser().getLoginToken());

        // The login flag itself is saved too, so a cleared flag stays cleared after the next
        // start.
        BaseApplication.setIflogin(false);
        app.onCreate();
        assertFalse(BaseApplication.isIflogin());
    }

    @Test
    public void anHttpErrorReachesOnFailureAndTheScreenStaysUp() {
        loginAs(newPhone(), "pass123");
        // Makes the card list endpoint answer with an HTTP 500.
        server.failPaths("appUserBankCard/list");
        final Throwable[] failed = new Throwable[1];
        AccountLoader.getInstance().cardlist(new Page(), new Callback<ResultInfo<List<Card>>>() {
            public void onResponse(retrofit2.Call<ResultInfo<List<Card>>> call, retrofit2.Response<ResultInfo<List<Card>>> response) {
                // The test expects the 500 to arrive only as an HttpException in onFailure; an
                // onResponse call fails the test.
                throw new AssertionError("answered without a body");
            }
            public void onFailure(retrofit2.Call<ResultInfo<List<Card>>> call, Throwable t) {
                failed[0] = t;
            }
        });
        waitFor(() -> failed[0] != null);
        // The HttpException carries the status code the server answered with.
        assertEquals(500, ((HttpException) failed[0]).code());

        // the card list asks as it opens: its callback gets the failure and the screen stays
        Activity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitFor(() -> true);
        assertFalse(cards.isFinishing());
    }
}
