package personal.iyuba.personalhomelibrary.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.concept2.MainActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.stubserver.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.zaldenix.personalhomelibrary.PersonalHome;

/** Sign-in, the me tab, waiting for replies and finding list rows, for the tests of the personal home. */
public final class SocialTestSupport {
    private SocialTestSupport() {
    }

    /** Starts the server and the library's storage, signed in as uid (0: signed out). */
    public static void start(int uid) throws Exception {
        ReplacementServer.start();
        PersonalHome.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.uid = uid;
        user.vipStatus = "0";
        IyuUserManager.getInstance().setCurrentUser(uid == 0 ? null : user, false);
    }

    /** Signed in as uid, the main screen's me tab opens the user's personal home. */
    public static PersonalHomeActivity meHome(int uid) throws Exception {
        start(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zaldenix.concept2.R.id.me).performClick();
        return Robolectric.buildActivity(PersonalHomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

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
