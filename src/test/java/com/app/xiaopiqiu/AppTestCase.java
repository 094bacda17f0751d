package com.app.xiaopiqiu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.xiaopiqiu.backend.BackendServer;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Common ground of the tests: the backend stand-in runs on a free port for the whole run and the
 * app is pointed at it through http.proxyHost / http.proxyPort, as in the start command.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static BackendServer server;

    @Before
    public void setUpBackend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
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
}
