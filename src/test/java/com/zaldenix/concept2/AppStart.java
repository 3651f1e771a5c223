package com.zaldenix.concept2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host: the launcher (agreeing to the privacy prompt), then the main screen when the splash ends, then each
 * tab in turn and back to the news tab. Each screen shown, once the replacement server's answers have arrived, is written to target/screens as a PNG and its view tree as text.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The tabs are tapped in this order. A tab either changes the main screen in place or starts a
     * screen of its own.
     */
    private static final int[] TABS = {R.id.home, R.id.headline, R.id.microclass, R.id.teacher,
            R.id.discover, R.id.me, R.id.set};
    /**
     * The path is relative to the working directory, the module root under mvn.
     */
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        ReplacementServer.start();
        dir.mkdirs();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy prompt may not show, so it is captured and agreed to only when it is
        // showing.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show(privacy.getWindow().getDecorView(), privacy.getClass().getName(), "privacy");
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        show(splash, "splash");
        // Advancing the main looper by the splash time makes the splash start the main screen.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "main");
        for (int tab : TABS) {
            TextView view = main.findViewById(tab);
            view.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Nothing was started, so the tab's page is in the main screen itself.
            if (opened == null) {
                show(main, "tab-" + view.getText());
                continue;
            }
            // The class is loaded through the test's own class loader, the one Robolectric runs it
            // in.
            Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName(),
                    true, getClass().getClassLoader()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
            show(activity, "tab-" + view.getText());
        }
        // Back to an earlier tab: its page shows again.
        TextView news = main.findViewById(R.id.headline);
        news.performClick();
        show(main, "tab-" + news.getText() + "-again");
        // Signed in through the me page's sign-in screen, the me and set pages again.
        SignInActivity signIn = SignInFlow.openSignIn(main).get();
        show(signIn, "sign-in");
        SignInFlow.submit(signIn, "learner", "secret1");
        show(main, "tab-Me-signed-in");
        main.findViewById(R.id.set).performClick();
        show(Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get(), "tab-Settings-signed-in");
    }

    /**
     * Waits for the replacement server's answers: runs the main looper until no new request has
     * reached the server for half a second (at most ten seconds).
     */
    private static void settle() throws IOException, InterruptedException {
        // Starting at -1 means the first round never counts as quiet.
        int seen = -1;
        // A round idles 100 ms of looper time and sleeps 50 ms. Ten unchanged rounds in a row (0.5
        // s) end the wait; 200 rounds (10 s) is the limit.
        for (int quiet = 0, i = 0; quiet < 10 && i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            int now = ReplacementServer.start().received().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        // Runs whatever is still posted, without moving the clock.
        ShadowLooper.idleMainLooper();
    }

    private void show(Activity activity, String name) throws IOException, InterruptedException {
        show(activity.getWindow().getDecorView(), activity.getClass().getName(), name);
    }

    private void show(View root, String screen, String name) throws IOException, InterruptedException {
        settle();
        // Every run of non-word characters becomes "_". In Java that includes non-ASCII letters.
        // For example, the third shot, "tab-News", is saved as 03-tab_News.
        String file = String.format("%02d-%s", ++shot, name.replaceAll("\\W+", "_"));
        // Width and height are at least 1, because a bitmap cannot be made with a zero size from a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, file + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder(screen).append('\n');
        describe(root, "", tree);
        try (OutputStream out = new FileOutputStream(new File(dir, file + ".txt"))) {
            out.write(tree.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void describe(View view, String indent, StringBuilder tree) {
        // Invisible and gone views are left out, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        tree.append(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up. An id with no resource name throws, and the catch below
        // keeps the walk going.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        // Empty texts are not written.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
