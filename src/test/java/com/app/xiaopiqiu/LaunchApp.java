/*
 * Launches the splash screen under Robolectric, prints its visible view tree and then any dialog
 * over it, and saves a PNG of both. The launch and one idle of the main looper come first, so the
 * printed tree and the picture show the screen after its queued start-up work has run. The dump
 * recurses through view groups and stops at views that are not visible. The picture is the
 * window's decor view, with the dialog's decor view painted over its lower part.
 */
package com.app.xiaopiqiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.xiaopiqiu.activity.RSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts RSplashActivity as the launcher would, prints what the screen shows (views with their
 * ids and texts, and the dialog on top of it) and writes a screenshot. Run through AppLauncher;
 * the name keeps surefire from taking it for a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // Runs the tasks already posted to the main looper, such as those posted during start-up,
        // before anything is read from the screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("[launcher] " + activity.getClass().getSimpleName());
        dump(screen, "  ");
        // Answers the last dialog Robolectric saw created. It may already be dismissed, so
        // isShowing() is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = null;
        if (dialog != null && dialog.isShowing()) {
            top = dialog.getWindow().getDecorView();
            System.out.println("[launcher] dialog:");
            dump(top, "  ");
        }
        // The system property can redirect the file. Otherwise it goes under target relative to
        // the working directory, made absolute so the printed path is unambiguous.
        File shot = new File(System.getProperty("launcher.screenshot", "target/start-screen.png")).getAbsoluteFile();
        // The bitmap takes the decor view's laid-out size. That size is non-zero here only because
        // setup() made the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != null) {
            // the dialog sits at the bottom of the screen
            canvas.translate(0, screen.getHeight() - top.getHeight());
            top.draw(canvas);
        }
        // Creates target (or the chosen folder) when it is missing. Without it the stream below
        // would fail to open.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot -> " + shot);
    }

    private static void dump(View v, String indent) {
        // Only ids above 0x7f000000 are looked up by resource name. Smaller ids, and views with no
        // id, print without a "#name".
        String name = v.getId() != View.NO_ID && v.getId() > 0x7f000000
                ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view that is invisible or gone is skipped together with all its children, even though
        // its name and text were already computed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println("[launcher] " + indent + v.getClass().getSimpleName()
                + (name.isEmpty() ? "" : " #" + name) + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
