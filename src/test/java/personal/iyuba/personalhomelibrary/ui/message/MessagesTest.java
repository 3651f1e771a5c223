/*
 * Drives messaging under Robolectric: the chat list reached from the personal home, a chat, and
 * the texts, places and articles sent in it, then the other user opening them. Screens are opened
 * by building the intent each previous activity recorded, and waits use SocialTestSupport's await
 * and row. The first test is one ordered story, so each step relies on messages sent before it.
 * Midway it signs in again as the other party to see the same conversation from their side.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.concept2.MainActivity;
import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.ContentScreensTest;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import personal.iyuba.personalhomelibrary.ui.SocialTestSupport;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationCoderActivity;
import personal.iyuba.personalhomelibrary.ui.location.LocationGDActivity;
import personal.iyuba.presonalhomelibrary.R;

/** Messages: the list of chats from the personal home, a chat, a sent text, place and article listed back. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * setup() runs the whole start-up lifecycle, so the views exist on return.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeOpensTheChatsAndASentMessageIsListedBack() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        Context context = RuntimeEnvironment.getApplication();
        home.findViewById(R.id.personal_home_message).performClick();
        MessageActivity chats = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = chats.findViewById(R.id.recycler);
        // The signed-in user starts with two seeded chats.
        await(() -> list.getAdapter().getItemCount() == 2);
        // a key other than back leaves the chats open
        chats.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(chats.isFinishing());
        row(list, "Hello Lily").performClick();

        Intent toChat = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), toChat.getComponent().getClassName());
        ChattingActivity chat = open(ChattingActivity.class, toChat);
        RecyclerView history = chat.findViewById(R.id.recycler_chatting_history);
        // The opened chat starts with one message in its history.
        await(() -> history.getAdapter().getItemCount() == 1);
        ((EditText) chat.findViewById(R.id.chatting_content_edt)).setText("See you at five");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        await(() -> history.getAdapter().getItemCount() == 2);
        assertNotNull(row(history, "See you at five"));
        // a text has no place to tap: the place's button is within its hidden map card
        assertEquals(View.GONE, ((View) row(history, "See you at five").findViewById(R.id.v_local).getParent()).getVisibility());

        // the articles to send open in their dialog, a tab for each source
        chat.findViewById(R.id.tv_send_art).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View articles = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("art")).requireView();
        // The article dialog is a DialogFragment tagged "art" with 4 source tabs. It is dismissed
        // so that a later tap builds it again.
        assertEquals(4, ((TabLayout) articles.findViewById(R.id.tabs)).getTabCount());
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("art")).dismiss();

        // A place: the picker hands back the current fix and the address, which is sent and shown.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The last known network fix is longitude 116.5, latitude 39.75. The place screen later
        // shows it longitude first, as "116.5, 39.75".
        fix.setLongitude(116.5);
        fix.setLatitude(39.75);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        chat.findViewById(R.id.tv_send_location).performClick();
        Intent toPicker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Intents started for a result are popped in order until the picker's intent comes up,
        // because permission requests are queued ahead of it.
        while (toPicker.getComponent() == null
                || !LocationGDActivity.class.getName().equals(toPicker.getComponent().getClassName())) {
            // the permission requests come first
            toPicker = shadowOf(chat).getNextStartedActivityForResult().intent;
        }
        LocationGDActivity picker = open(LocationGDActivity.class, toPicker);
        ((EditText) picker.findViewById(R.id.et_address)).setText("Central Library");
        picker.findViewById(R.id.tv_send).performClick();
        // Robolectric does not hand results back on its own, so the picker's result intent is
        // delivered to the chat here. The place message then becomes the third history item.
        shadowOf(chat).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await(() -> history.getAdapter().getItemCount() == 3);
        row(history, "Central Library").findViewById(R.id.v_local).performClick();
        LocationCoderActivity place = open(LocationCoderActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("116.5, 39.75", ((TextView) place.findViewById(R.id.tv_location)).getText().toString());

        // a message just sent is taken back by a long press
        row(history, "See you at five").findViewById(R.id.chatting_content_itv).performLongClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, 0, 0);
        await(() -> row(history, "See you at five") == null);

        // an article tapped in the dialog's 新闻 source, then one of its first source (VOA), is sent and listed by its title
        String news = sendArticle(chat, history, 3);
        String title = sendArticle(chat, history, 0);

        // the other user finds it in the chat and taps it: its lesson opens
        SignInFlow.signIn("vipuser", "gold2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zaldenix.concept2.R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.zaldenix.concept2.R.id.im0).performClick();
        PersonalHomeActivity theirs = open(PersonalHomeActivity.class, shadowOf(main).getNextStartedActivity());
        theirs.findViewById(R.id.personal_home_message).performClick();
        MessageActivity theirChats = open(MessageActivity.class, shadowOf(theirs).getNextStartedActivity());
        RecyclerView theirList = theirChats.findViewById(R.id.recycler);
        await(() -> row(theirList, title) != null);
        row(theirList, title).performClick();
        ChattingActivity theirChat = open(ChattingActivity.class, shadowOf(theirChats).getNextStartedActivity());
        RecyclerView theirHistory = theirChat.findViewById(R.id.recycler_chatting_history);
        await(() -> row(theirHistory, title) != null);
        // The opened lesson's intent is recorded on the main screen's shadow, so its queue is
        // cleared first, leaving only what the tap starts.
        shadowOf(main).clearNextStartedActivities();
        row(theirHistory, title).findViewById(R.id.rl_art).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioContentActivityNew.class.getName(), opened.getComponent().getClassName());
        List<Headline> opens = opened.getParcelableArrayListExtra("headline");
        assertEquals(title, opens.get(0).titleCn);
        // The expected sound URL is built from the id of the headline passed to the lesson screen.
        ContentScreensTest.playsWithItsSentences(opened, "http://staticvip.concept2.test/sounds/voa/" + opens.get(0).id + ".mp3");
        // and the news article opens its text
        shadowOf(main).clearNextStartedActivities();
        row(theirHistory, news).findViewById(R.id.rl_art).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        TextContentActivity text = open(TextContentActivity.class, shadowOf(main).getNextStartedActivity());
        // The news message opens the text screen, and the headline it receives carries the same
        // title.
        assertEquals(news, ((Headline) text.getIntent().getParcelableExtra("headline")).titleCn);
        RecyclerView sentences = text.findViewById(com.zaldenix.headlinelibrary.R.id.recycler);
        await(() -> sentences.getAdapter().getItemCount() > 0);
    }

    /** Sends the first article of the dialog's tab once its first page of 10 is listed; its title, once the chat lists it. */
    private static String sendArticle(ChattingActivity chat, RecyclerView history, int tab) throws Exception {
        chat.findViewById(R.id.tv_send_art).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment source = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("art"))
                .getChildFragmentManager().getFragments().get(tab);
        RecyclerView lessons = source.requireView().findViewById(R.id.recycler_art_list);
        await(() -> lessons.getAdapter().getItemCount() == 10);
        RecyclerView.ViewHolder lesson = lessons.getAdapter().createViewHolder(lessons, 0);
        lessons.getAdapter().bindViewHolder(lesson, 0);
        String title = ((TextView) lesson.itemView.findViewById(R.id.tv_art_title)).getText().toString();
        assertFalse(title.isEmpty());
        lesson.itemView.performClick();
        // The message appears in the chat under the article's title.
        await(() -> row(history, title) != null);
        return title;
    }

    @Test
    public void aChatOpenedWithoutItsIdListsItsHistoryAndATextWithBrackets() throws Exception {
        SocialTestSupport.start(1001);
        // A chat opened from built intent values, not from the chat list, still loads its history
        // from the server.
        ChattingActivity chat = open(ChattingActivity.class, ChattingActivity.buildIntent(
                RuntimeEnvironment.getApplication(), 1002, 0, "vipuser", "", "two"));
        RecyclerView history = chat.findViewById(R.id.recycler_chatting_history);
        await(() -> row(history, "Hello Lily") != null);
        ((EditText) chat.findViewById(R.id.chatting_content_edt)).setText("Sure :] see you [soon]");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // Matching on "Sure :]" shows that the bracket characters reach the listed text unchanged.
        await(() -> row(history, "Sure :]") != null);
    }

    @Test
    public void aChatWithNoHistoryOnlySaysSo() throws Exception {
        SocialTestSupport.start(1001);
        ChattingActivity chat = open(ChattingActivity.class, ChattingActivity.buildIntent(
                RuntimeEnvironment.getApplication(), 1003, 0, "ann", "", "two"));
        // With no history, the screen only toasts that there are no more messages, and its list
        // stays empty.
        await(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView history = chat.findViewById(R.id.recycler_chatting_history);
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
