package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.xiaopiqiu.backend.BackendServer;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Common ground of the tests: the backend stand-in runs on a free port for the whole run and the
 * app is pointed at it through http.proxyHost / http.proxyPort, as in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void setUpBackend() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Each Robolectric sandbox (one per configuration) has its own copy of this class and so
        // its own backend: point the app at this one.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // PreferenceUtil holds the context of the first test's application for the whole run (it
        // reads it once, as a process would): start each test from empty preferences.
        PreferenceUtil.clear();
    }

    /** Runs the main looper (where the app's callbacks arrive) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A phone number no test has used yet in this run (the backend keeps its users for the run). */
    protected static String newPhone() {
        return String.format("138%08d", phones.incrementAndGet());
    }

    /** Registers a user on the backend and logs in as LoginActivity does; answers the user. */
    protected static LoginUser loginAs(String phone, String password) {
        server.addUser(phone, password);
        final LoginUser[] user = new LoginUser[1];
        AccountLoader.getInstance().userLogin(phone, password, new Callback<ResultInfo<LoginUser>>() {
            @Override
            public void onResponse(Call<ResultInfo<LoginUser>> call, Response<ResultInfo<LoginUser>> response) {
                assertEquals("1", response.body().getStatus());
                user[0] = response.body().getData();
            }

            @Override
            public void onFailure(Call<ResultInfo<LoginUser>> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> user[0] != null);
        PreferenceUtil.setPrefString("loginToken", user[0].getLoginToken());
        BaseApplication.setIflogin(true);
        BaseApplication.setLoginUser(user[0]);
        return user[0];
    }

    /** Asserts that the activity started the given screen, and starts it as the system would. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
