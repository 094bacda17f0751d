package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.xiaopiqiu.backend.BackendServer;
import com.app.xiaopiqiu.base.BaseApplication;
import com.app.xiaopiqiu.net.ResultInfo;
import com.app.xiaopiqiu.net.RetrofitManager;
import com.app.xiaopiqiu.net.service_imp.AccountLoader;
import com.app.xiaopiqiu.protocol.LoginUser;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Common ground of the tests: the backend stand-in runs on a free port for the whole run and the
 * app is pointed at it through http.proxyHost / http.proxyPort, as in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Started once per sandbox and kept for the whole run, so users and codes pile up across
     * tests.
     */
    protected static BackendServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void setUpBackend() {
        if (server == null) {
            // Port 0 takes a free port; the real one is read back from server.port() below.
            server = BackendServer.start(0);
        }
        // Each Robolectric sandbox (one per configuration) has its own copy of this class and so
        // its own backend: point the app at this one.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // PreferenceUtil holds the context of the first test's application for the whole run (it
        // reads it once, as a process would): start each test from empty preferences.
        PreferenceUtil.clear();
        // Both are set again before every test so that what one test set doesn't carry over into
        // the next.
        PayTask.answerPaidForTests(false);
        server.failPaths();
    }

    /**
     * Runs the main looper (where the app's callbacks arrive) until the condition holds with no
     * call of the app's still under way, so that a late answer can't undo what the test saw.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Read each time, since the client belongs to the app and may differ between sandboxes.
        Dispatcher calls = appCalls();
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Sampled before idle() as well as after: a callback run by idle() can start a new
            // call, and only two quiet readings around it show nothing is left in flight.
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0 && condition.getAsBoolean()) {
                return;
            }
            // Gives OkHttp's own threads time to finish; the 10 s deadline bounds the whole wait.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turned into a failure so an interrupted wait can't pass silently.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The dispatcher of the app's OkHttp client (RetrofitManager keeps the client to itself). */
    private static Dispatcher appCalls() {
        try {
            // Looked up by name, so renaming this field breaks every wait at run time, not at
            // compile time.
            Field retrofit = RetrofitManager.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            return ((OkHttpClient) ((Retrofit) retrofit.get(AccountLoader.getInstance())).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes one call and answers the body once its callback has run on the main looper. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static ResultInfo call(Consumer<Callback> request) {
        AtomicReference<Response<ResultInfo>> answer = new AtomicReference<>();
        // A failed call fails the test where the callback runs rather than leaving the wait to
        // time out.
        request.accept(new Callback<ResultInfo>() {
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                answer.set(response);
            }

            public void onFailure(Call<ResultInfo> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> answer.get() != null);
        // May be null when the server answered without a body the converter could read.
        return answer.get().body();
    }

    /** A phone number no test has used yet in this run (the backend keeps its users for the run). */
    protected static String newPhone() {
        // Counts up from 1, e.g. the first call gives "13800000001"; eight digits keep every
        // number eleven long.
        return String.format("138%08d", phones.incrementAndGet());
    }

    /** Registers a user on the backend and logs in as LoginActivity does; answers the user. */
    protected static LoginUser loginAs(String phone, String password) {
        // The user must exist on the backend before the login call, or the answer's status is not
        // "1".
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
        // Stored and set as LoginActivity leaves them, so screens started afterwards see a
        // logged-in user.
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The row at pos of the list, laid out as the screen would. */
    protected static View row(View root, int list, int pos) {
        RecyclerView rv = root.findViewById(list);
        // A tall exact size lets many rows be bound at once; a position that doesn't fit in 6000
        // px has no view holder, and itemView then throws.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        rv.layout(0, 0, 480, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static View row(Activity a, int list, int pos) {
        return row(a.getWindow().getDecorView(), list, pos);
    }

    protected static View row(View root, int pos) {
        return row(root, R.id.recyclerView, pos);
    }

    protected static View row(Activity a, int pos) {
        return row(a, R.id.recyclerView, pos);
    }

    protected static String cell(Activity a, int pos, int id) {
        return text(row(a, pos), id);
    }

    protected static int rows(Activity a) {
        return rows(a, R.id.recyclerView);
    }

    /** The empty view counts as no rows. */
    protected static int rows(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // A list with one item whose view type isn't 0 is showing only its empty view and counts
        // as 0; any other count is returned as it is.
        return adapter.getItemCount() == 1 && adapter.getItemViewType(0) != 0 ? 0 : adapter.getItemCount();
    }

    /** Runs the first automatic refresh, which the list screens post with a 100 ms delay. */
    protected static void firstRefresh() {
        // Advances the main looper's clock by exactly the delay, so the posted refresh runs and
        // nothing later does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A finger drag of dy pixels on a refresh layout: down pulls from the top of its list, up first
     * scrolls the list to its end, as a user would, and pulls from there.
     */
    protected static void drag(ViewGroup layout, int dy) {
        // Only an upward drag (dy < 0) needs the list at its end first; a downward one pulls from
        // the top.
        if (dy < 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) layout.getChildAt(i);
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
            }
            // Lets the scroll settle before the touch, so the layout sees a list that can't scroll
            // further.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at the centre, then move and up at the centre shifted by dy, all stamped with
            // the same time.
            MotionEvent event = MotionEvent.obtain(time, time, action, x, action == MotionEvent.ACTION_DOWN ? y : y + dy, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The sign-in slot of this hour, worked out as SignActivity does. */
    protected static String slot() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 5–11 give "3", 12–18 give "4", and 19–4 give "5"; e.g. 14:00 gives "4".
        return hour >= 5 && hour <= 11 ? "3" : hour >= 12 && hour <= 18 ? "4" : "5";
    }
}
