/*
 * Drives a sign-in through the real screens under Robolectric. signIn builds the main screen,
 * calls openSignIn to reach the sign-in screen, then calls submit to fill in and send the form,
 * and finally checks the user manager. openSignIn starts the replacement server and signs out any
 * user already signed in, so each run starts from a signed-out me tab. submit idles the main
 * looper until a toast from this sign-in screen appears in the application's list of shown toasts,
 * which every screen shares.
 */
package com.zaldenix.concept2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.stubserver.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Signs in as a user does: the main screen, its me tab, the sign-in button, the sign-in screen
 * (name, password, button), then waits for the replacement server's answer. For tests of any part
 * that need a user; they run under the app's own application (the default), which sets the domains.
 * Users: stubs/server/data/module/users.json (learner/secret1, vipuser/gold2024).
 */
public final class SignInFlow {
    private SignInFlow() {
    }

    /** Signs in and leaves the user signed in; fails with the screen's message if refused. */
    public static void signIn(String username, String password) {
        // setup() creates, starts and resumes the screen, so its tabs and buttons exist before
        // they are clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<SignInActivity> screen = openSignIn(main.get());
        String message = submit(screen.get(), username, password);
        // Both screens are torn down before the check, so the user manager's state alone decides
        // the outcome; the message was already taken by submit.
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
        // Requires both a signed-in user and this exact username, so a sign-in that lands on a
        // different account fails too.
        if (!IyuUserManager.getInstance().checkUserLogin()
                || !username.equals(IyuUserManager.getInstance().getUsername())) {
            throw new AssertionError("not signed in as " + username + ": " + message);
        }
    }

    /** From the main screen: the me tab, then its sign-in button; gives the sign-in screen opened. */
    public static ActivityController<SignInActivity> openSignIn(MainActivity main) {
        try {
            // An IOException is rethrown unchecked because this method declares no exceptions.
            ReplacementServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        main.findViewById(R.id.me).performClick();
        // Idling runs the work the click posted, so the me tab is shown before the next view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A user still signed in from earlier is signed out first, so the flow always starts
        // signed out.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            main.findViewById(R.id.logout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.button_to_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent; the sign-in screen is then built from that
        // same intent, so it receives any extras the button added.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The null test comes first so getComponent is never called on a missing intent.
        if (next == null || !SignInActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the sign-in button opened " + next);
        }
        return Robolectric.buildActivity(SignInActivity.class, next).setup();
    }

    /** Fills the sign-in screen, taps its button and waits for the answer; gives the message shown. */
    public static String submit(SignInActivity screen, String username, String password) {
        ((EditText) screen.findViewById(R.id.sign_in_username)).setText(username);
        ((EditText) screen.findViewById(R.id.sign_in_password)).setText(password);
        // The size is taken before the click, so answer skips every toast shown earlier; the loop
        // rereads this same list object after each idle.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int shown = toasts.size();
        screen.findViewById(R.id.sign_in_button).performClick();
        // Allows up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds, and ends early
        // once this screen's toast appears.
        for (int i = 0; i < 1000 && answer(toasts, shown, screen) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before the test fails, so the interrupt is not
                // lost.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        // Looked up once more because the loop can also end by reaching its round limit.
        Toast answer = answer(toasts, shown, screen);
        if (answer == null) {
            throw new AssertionError("no answer to the sign-in");
        }
        // The text is read from the shadow's field by reflection.
        return ReflectionHelpers.getField(shadowOf(answer), "text");
    }

    /**
     * The answer's message is the sign-in screen's own toast; screens still at work (left from
     * earlier tests, or refreshing on the new user) may show theirs before or after it.
     */
    private static Toast answer(List<Toast> toasts, int shown, SignInActivity screen) {
        // Only toasts added after the click are scanned; for example, with three toasts already
        // shown, shown is 3 and entries 0 to 2 are skipped.
        for (Toast toast : toasts.subList(shown, toasts.size())) {
            // Compares by identity with the toast's context field, so only a toast made by this
            // screen instance counts.
            if (ReflectionHelpers.getField(toast, "mContext") == screen) {
                return toast;
            }
        }
        // Null means no answer yet, which keeps the polling loop going.
        return null;
    }
}
