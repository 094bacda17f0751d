package com.app.xiaopiqiu;

import com.app.xiaopiqiu.backend.BackendServer;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the backend stand-in, points the app at it (http.proxyHost / http.proxyPort),
 * and starts the launcher activity under Robolectric as a phone's launcher would (LaunchApp).
 */
public final class AppLauncher {
    /**
     * Turned off so Robolectric instruments the Android classes at run time rather than loading
     * already-instrumented jars.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.out.println("[launcher] backend stand-in on 127.0.0.1:" + server.port());
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        Result result = junit.run(LaunchApp.class);
        // Stopped only after the run, since every request of LaunchApp goes through it.
        server.stop();
        // Robolectric's main thread and Glide's threads are not daemons: exit, or the command never returns.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
