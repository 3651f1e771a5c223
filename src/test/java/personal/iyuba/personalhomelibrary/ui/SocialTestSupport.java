package personal.iyuba.personalhomelibrary.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.concept2.MainActivity;
import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.stubserver.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.zaldenix.personalhomelibrary.PersonalHome;

/** Sign-in, the me tab, waiting for replies and finding list rows, for the tests of the personal home. */
public final class SocialTestSupport {
    private SocialTestSupport() {
    }

    /** The users of stubs/server/data/module/users.json: uid 1001 learner, 1002 vipuser, 1003 ann. */
    private static final String[][] USERS = {{"learner", "secret1"}, {"vipuser", "gold2024"}, {"ann", "reader3"}};

    /** Starts the server and the library's storage, signed in through the sign-in screen as uid. */
    public static void start(int uid) throws Exception {
        // uid indexes USERS from 1001, so only 1001 to 1003 are valid; any other uid throws
        // ArrayIndexOutOfBoundsException.
        ReplacementServer.start();
        PersonalHome.init(RuntimeEnvironment.getApplication());
        SignInFlow.signIn(USERS[uid - 1001][0], USERS[uid - 1001][1]);
    }

    /** Signed in as uid, the main screen's me tab, whose head opens the user's personal home. */
    public static PersonalHomeActivity meHome(int uid) throws Exception {
        start(uid);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(com.zaldenix.concept2.R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(com.zaldenix.concept2.R.id.im0).performClick();
        // Robolectric does not start the activity itself, so the home is built below from the
        // intent the head's click sent.
        Intent home = shadowOf(main.get()).getNextStartedActivity();
        // closed, so that its pages no longer answer the events of later sign-ins
        main.pause().stop().destroy();
        return Robolectric.buildActivity(PersonalHomeActivity.class, home).setup().get();
    }

    /**
     * Idles the main looper before each check, so a reply already posted is seen on the first
     * pass. It gives up after 500 checks 20 ms apart, about 10 seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A row of the list, bound as the list binds it, that shows the text; or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, String text) {
        // A fresh holder is created and bound for every item instead of reading attached views, so
        // unlaid-out lists work. Each call binds items until one matches.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * The search is depth first, and only visible TextViews count. Containing the text is enough.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
