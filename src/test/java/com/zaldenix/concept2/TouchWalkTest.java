/*
 * Walks the app by synthetic touches from the splash through its tabs, lists, sign-in and
 * settings, failing on any screen whose controls are unusable. Each step reads the same way:
 * usable lets a window settle and checks its view tree, tap hit-tests a view and dispatches a down
 * and up at its centre, and next builds the screen that the tap started. A tap must come before
 * the next that reads its intent. The replacement server's count of received requests, shared
 * across screens, is what tells usable that loading has stopped.
 */
package com.zaldenix.concept2;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.module.privacy.PrivacyInfoHelper;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Walks from the launcher by touch on a phone of 360 by 740 dp, with native graphics: the privacy prompt, the
 * splash, each tab, a row of each list tab, the sign-in, the me page signed in and an entry of it, the set page
 * and its help. On each screen every control and every text shown has a size, lies on the screen (or in a list
 * or scroll view that brings it there) and is the view that a touch at its centre reaches; each step is such a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TouchWalkTest {

    @Test
    public void theScreensWithinThreeTouchesOfTheStartFitAPhoneAndAnswerTouches() throws Exception {
        ReplacementServer.start();
        // Approval is reset before the splash is built so the dialog read just after setup is the
        // privacy prompt.
        PrivacyInfoHelper.getInstance().putApproved(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt has its own window, so its decor view is the root that is checked and
        // touched, not the splash's.
        tap(usable(privacy.getWindow().getDecorView()), privacy.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(usable(splash), splash.findViewById(R.id.splash_tv_jump));
        MainActivity main = (MainActivity) next(splash);

        tap(usable(main), main.findViewById(R.id.home));
        tap(usable(main), firstRow(main));
        // The row's screen is only checked; touches go on through main, which the walk keeps as
        // the current screen.
        usable(next(main));
        // Main was checked before its row was tapped, so the tab is touched without another check;
        // the check after this comes with the new tab's content.
        tap(main, main.findViewById(R.id.headline));
        tap(usable(main), firstRow(main));
        usable(next(main));
        tap(main, main.findViewById(R.id.microclass));
        tap(usable(main), firstRow(main));
        usable(next(main));
        // The teacher and discover tabs each start a screen of their own, which next must find or
        // the walk fails; no row is tapped there.
        tap(main, main.findViewById(R.id.teacher));
        usable(next(main));
        tap(main, main.findViewById(R.id.discover));
        usable(next(main));

        tap(main, main.findViewById(R.id.me));
        tap(usable(main), main.findViewById(R.id.button_to_login));
        SignInActivity signIn = (SignInActivity) next(main);
        ((EditText) signIn.findViewById(R.id.sign_in_username)).setText("learner");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("secret1");
        tap(usable(signIn), signIn.findViewById(R.id.sign_in_button));
        // Sign-in answers arrive later, so the walk waits for a logged-in user before main is
        // checked again with the signed-in me page.
        await(() -> IyuUserManager.getInstance().checkUserLogin());
        tap(usable(main), main.findViewById(R.id.me_collect_layout));
        usable(next(main));

        tap(main, main.findViewById(R.id.set));
        Activity settings = next(main);
        tap(usable(settings), settings.findViewById(R.id.help_use_btn));
        usable(next(settings));
    }

    /** Opens the screen that the last touch started. */
    private static Activity next(Activity from) throws Exception {
        // Reading the intent consumes it, so every call sees what was started since the previous
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from, intent);
        // asSubclass throws if the started component isn't an Activity, which fails the walk
        // early.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The intent is passed on so the new screen gets its extras; setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The clickable part of the first row of the list shown, once it lists something. */
    private static View firstRow(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        // The one-slot array carries the row out of the lambda, which can't assign a local.
        View[] row = new View[1];
        // The search repeats until a list has a laid-out row, since rows come after the server
        // answers.
        await(() -> (row[0] = firstRow(root, window(root))) != null);
        View container = row[0].findViewById(R.id.linear_container);
        // Rows without a linear_container are tapped whole.
        return container != null ? container : row[0];
    }

    private static View firstRow(View view, Rect window) {
        // Hidden views and those outside the window are skipped, so a list on a pager page off to
        // the side is never picked.
        if (view.getVisibility() != View.VISIBLE || !Rect.intersects(window, place(view))) {
            return null;
        }
        // Child 0 is the first row laid out, which after scrolling need not be adapter position 0.
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return ((RecyclerView) view).getChildAt(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) view).getChildAt(i), window);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Touches the view at its centre, as a finger does: down and up through the window. */
    private static void tap(View root, View view) {
        Rect at = place(view);
        assertTrue(describe(view) + " can't be touched", reachable(root, view, at));
        // Both events share the same down time and point, as a tap without movement.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            // Dispatching from the root makes every parent's interception and hit test run as for
            // a finger.
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling runs the click that a view posts on ACTION_UP, and whatever it starts.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity screen, View view) {
        tap(screen.getWindow().getDecorView(), view);
    }

    private static View usable(Activity screen) throws Exception {
        return usable(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
    }

    private static View usable(View root) throws Exception {
        return usable(root, "the prompt");
    }

    /**
     * Draws the window's frames (a pager scrolls to the page picked as it draws) until the replacement server's
     * answers have arrived, then checks every control and text shown on the window.
     */
    private static View usable(View root, String screen) throws Exception {
        // The root must already have a size, since a bitmap of zero width or height can't be made.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Starting at -1 means the first round never counts as quiet.
        int seen = -1;
        // The loop ends after five rounds in a row with no new request, or after 100 rounds. With
        // counts 0, 3, 3, 3, 3, 3, 3, quiet goes 0, 0, 1, 2, 3, 4, 5 and the loop stops after the
        // seventh round.
        for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.draw(frame);
            // Real time passes so the server's threads can answer; looper idling alone doesn't
            // wait for them.
            Thread.sleep(50);
            int now = ReplacementServer.start().received().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        List<String> faults = new ArrayList<>();
        check(root, root, window(root), false, faults);
        assertEquals(screen + ": " + faults, 0, faults.size());
        return root;
    }

    /** Checks the view and those in it; {@code shown} is the part of the window that its parents leave it. */
    private static void check(View root, View view, Rect shown, boolean scrolls, List<String> faults) {
        Rect at = place(view);
        // Inside a scroller, views that miss the shown part are scrolled away and skipped, but
        // empty ones still fall through so they are reported as 0 px.
        if (view.getVisibility() != View.VISIBLE || scrolls && !Rect.intersects(shown, at) && !at.isEmpty()) {
            return;
        }
        // Controls are clickable views, texts that aren't empty, and images with a drawable.
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (control && at.isEmpty()) {
            faults.add(describe(view) + " is 0 px");
        } else if (control && !scrolls && !window(root).contains(at)) {
            faults.add(describe(view) + " is off the screen at " + at.toShortString());
        } else if (view.isClickable() && shown.contains(at.centerX(), at.centerY()) && !reachable(root, view, at)) {
            faults.add(describe(view) + " is covered");
        }
        if (view instanceof ViewGroup) {
            boolean scroller = view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager
                    || view instanceof ScrollView || view instanceof NestedScrollView;
            Rect inside = new Rect(shown);
            // Rect.intersect leaves the rectangle unchanged when there is no overlap, so the
            // children's area is emptied here instead.
            if (!inside.intersect(at)) {
                inside.setEmpty();
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Once any ancestor scrolls, every view below it is treated as scrolling.
                check(root, ((ViewGroup) view).getChildAt(i), inside, scrolls || scroller, faults);
            }
        }
    }

    /** Whether a touch at the centre of the view goes to it or into it. */
    private static boolean reachable(View root, View view, Rect at) {
        if (at.isEmpty() || !window(root).contains(at.centerX(), at.centerY())) {
            return false;
        }
        // The walk climbs from the hit view through its parents, so a touch counts if it lands on
        // the view or on anything inside it.
        for (View target = target(root, at.exactCenterX(), at.exactCenterY()); target != null;
                target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target == view) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at the point goes to: the topmost one under it that takes touches. */
    private static View target(View view, float x, float y) {
        // The point is cut to whole pixels, as place gives whole-pixel edges.
        if (view.getVisibility() != View.VISIBLE || !place(view).contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first because later children draw on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View target = target(((ViewGroup) view).getChildAt(i), x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        // A group with no taker under the point takes the touch itself only if it is clickable or
        // long-clickable.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect window(View root) {
        // The window has its origin at 0, 0, the same frame as getLocationInWindow.
        return new Rect(0, 0, root.getWidth(), root.getHeight());
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String describe(View view) {
        String name = "";
        try {
            // Views with no positive id keep an empty name; ids made at run time have no entry,
            // and the lookup throws, so their number is shown.
            name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : name;
        } catch (RuntimeException madeAtRunTime) {
            name = String.valueOf(view.getId());
        }
        return view.getClass().getSimpleName() + " " + name
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
