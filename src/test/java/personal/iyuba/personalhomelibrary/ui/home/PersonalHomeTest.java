/*
 * Robolectric tests that drive the personal home screens end to end against a stub HTTP server,
 * signing in as a numbered user before any screen is opened. Each test builds activities with
 * open, clicks views, catches the intents they start through the activity shadow and opens those
 * in turn, then polls with await until replies posted to the main looper have been drawn, before
 * asserting on laid-out rows, toasts, dialogs or direct DataManager calls. The tests share the
 * DataManager singleton, the server kept in a system property, and Robolectric's latest-toast and
 * latest-dialog records. The two summary tests call freshServer before signing in so that totals
 * exclude what earlier tests studied.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zaldenix.headlinelibrary.ui.comment.CommentActivity;

import java.util.function.BooleanSupplier;

import personal.iyuba.personalhomelibrary.ui.SocialTestSupport;
import personal.iyuba.personalhomelibrary.ui.album.PictureListActivity;
import personal.iyuba.personalhomelibrary.ui.info.InfoFullFillActivity;
import personal.iyuba.personalhomelibrary.ui.my.MyCommentsActivity;
import personal.iyuba.personalhomelibrary.ui.my.SelfFlag;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SumDetailActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryType;
import personal.iyuba.presonalhomelibrary.R;
import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;

/** The me tab's personal home: the user's data, follows, profile edits, replies and the study summary. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    /** Server and library storage up, signed in through the sign-in screen as uid. */
    private static void start(int uid) throws Exception {
        SocialTestSupport.start(uid);
    }

    /**
     * Polls up to 400 times, sleeping 20 ms after each failed check, so about eight seconds of
     * waiting before it fails with an AssertionError instead of hanging the run.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The main looper is paused under Robolectric, so replies that background threads post
            // to it wait in the queue until it is idled; it is idled before each check so they are
            // drawn in time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Real sleep, which gives the network and background threads time to answer before the
            // next idle.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The laid-out row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // The list is never laid out on its own in these tests, so it has no children until it is
        // measured and laid out here at an exact 1080 by 4000 size; only rows that fit that height
        // exist, so a row further down comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth first; only a TextView (EditText included) can match, and only if
     * that view itself is visible and its text contains the given text as a substring, so a short
     * text also matches any longer text holding it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text);
        }
        // A view that is neither a TextView nor a ViewGroup skips this loop and does not match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked right away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PersonalHomeActivity home(int uid, String name) {
        // Opens uid's home as seen by the user signed in before it, with the last argument passed
        // as 0.
        return open(PersonalHomeActivity.class,
                PersonalHomeActivity.buildIntent(RuntimeEnvironment.getApplication(), uid, name, 0));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUsersDataAndDoings() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        await(() -> text(home, R.id.personal_home_bio).equals("Learning English every day"));
        // Counts are read right after the bio appears, so they are expected to come with the same
        // load.
        assertEquals("关注 2 · 粉丝 2 · 动态 2", text(home, R.id.personal_home_count));
        await(() -> text(home, R.id.personal_home_fans).contains("ann"));
        RecyclerView doings = home.findViewById(R.id.recycler);
        await(() -> row(doings, "Read aloud for twenty minutes") != null);
        assertTrue(row(doings, "Finished lesson three") != null);
        // The home lists some of the seeded doings and must leave this one out.
        assertTrue(row(doings, "Watched a film") == null);
        // On the signed-in user's own home the follow button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.personal_home_follow).getVisibility());

        home.findViewById(R.id.personal_home_following_list).performClick();
        // The click only starts an intent; the test catches it and builds that screen itself.
        SimpleListActivity following = open(SimpleListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = following.findViewById(R.id.personalhome_doingslist);
        await(() -> row(list, "ann") != null);
        assertTrue(row(list, "vipuser") != null);
        // The following list must leave out a user who is not followed.
        assertTrue(row(list, "ben") == null);
    }

    @Test
    public void aDoingIsTranslatedIntoChineseWordByWord() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1002);
        RecyclerView doings = home.findViewById(R.id.recycler);
        await(() -> row(doings, "My first dubbing") != null);
        row(doings, "My first dubbing").findViewById(R.id.iv_translate).performClick();
        // Only the word that has a translation is replaced; the other words stay in English.
        await(() -> row(doings, "My 第一的 dubbing") != null);
    }

    @Test
    public void anotherUserIsFollowedAndUnfollowed() throws Exception {
        start(1002);
        PersonalHomeActivity home = home(1003, "ann");
        View follow = home.findViewById(R.id.personal_home_follow);
        // The button shows only once the other user's data has loaded.
        await(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // Following raises the other user's follower count to 2, and unfollowing takes it back to
        // 1, with the follow and unfollow buttons trading places each time.
        await(() -> text(home, R.id.personal_home_count).contains("粉丝 2"));
        View unfollow = home.findViewById(R.id.personal_home_unfollow);
        assertEquals(View.VISIBLE, unfollow.getVisibility());
        unfollow.performClick();
        await(() -> text(home, R.id.personal_home_count).contains("粉丝 1"));
        assertEquals(View.VISIBLE, follow.getVisibility());
    }

    @Test
    public void followRulesAndErrors() throws Exception {
        start(1001);
        DataManager dm = DataManager.getInstance();
        // learner already follows vipuser: flagged, not followed twice; unfollowing someone not followed fails
        assertEquals(Pair.create(true, 0), dm.follow(1001, 1002).blockingGet());
        assertFalse(dm.unfollow(1001, 1004).blockingGet());
        // No user has uid 4242, so loading the home fails with a toast and following that uid
        // fails too.
        PersonalHomeActivity home = home(4242, "nobody");
        await(() -> ShadowToast.showedToast("获取数据失败!"));
        home.findViewById(R.id.personal_home_follow).performClick();
        await(() -> ShadowToast.showedToast(home.getString(R.string.social_failed_attention_personal)));
    }

    @Test
    public void aReplyIsPostedAndListedBackAndTheDoingAgreedWith() throws Exception {
        start(1002);
        PersonalHomeActivity home = home(1001, "learner");
        RecyclerView doings = home.findViewById(R.id.recycler);
        await(() -> row(doings, "Finished lesson three") != null);
        row(doings, "Finished lesson three").findViewById(R.id.tv_comment).performClick();
        ReplyActivity reply = open(ReplyActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView replies = reply.findViewById(R.id.personalhome_doingslist);
        await(() -> row(replies, "Well done!") != null);

        reply.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with the input still empty is refused at once with a toast, which is checked
        // without await.
        input.findViewById(R.id.button_send).performClick();
        assertEquals("评论不可为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edit_comment)).setText("Keep going, Lily");
        input.findViewById(R.id.button_send).performClick();
        await(() -> row(replies, "Keep going, Lily") != null);
        // Read after the new reply is listed, so the success toast is the latest one.
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

        TextView agree = reply.findViewById(R.id.tv_agree);
        agree.performClick();
        // One tap raises the agree count from 0 to 1.
        await(() -> agree.getText().toString().equals("1"));
        // agreed once: a second tap is refused here, not sent again
        agree.performClick();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRepostIsPublishedAndShownOnTheHome() throws Exception {
        // vipuser opens the home of the first user they follow (learner) and shares a doing of theirs
        PersonalHomeActivity mine = SocialTestSupport.meHome(1002);
        mine.findViewById(R.id.personal_home_following_list).performClick();
        SimpleListActivity following = open(SimpleListActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView people = following.findViewById(R.id.personalhome_doingslist);
        await(() -> people.getAdapter().getItemCount() > 0);
        SocialTestSupport.row(people, "").performClick();
        PersonalHomeActivity learner = open(PersonalHomeActivity.class, shadowOf(following).getNextStartedActivity());
        // The name is read now because the repost is shown on vipuser's home as "@name text".
        String name = text(learner, R.id.personal_home_name);
        RecyclerView doings = learner.findViewById(R.id.recycler);
        await(() -> SocialTestSupport.row(doings, "Finished lesson three") != null);
        // Granted up front so the share flow does not stop on a permission request.
        shadowOf(learner.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // the first share asks for consent to the privacy terms; agreed, the share goes on
        com.zaldenix.module.privacy.PrivacyInfoHelper.getInstance().putApproved(false);
        SocialTestSupport.row(doings, "Finished lesson three").findViewById(R.id.tv_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        repost(learner, doings, "Finished lesson three", "Great job");
        // Back on vipuser's own home, the doings page is opened again so the list shows the new
        // repost.
        mine.findViewById(R.id.personal_home_doings_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reposts = mine.findViewById(R.id.recycler);
        await(() -> row(reposts, "@" + name + " Great job") != null);

        // a video of theirs is reposted the same way: the screen closes with the success message
        learner.findViewById(R.id.personal_home_videos_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pages share one fragment container, so the video list is found in whichever fragment
        // it now holds.
        RecyclerView videos = learner.getSupportFragmentManager().findFragmentById(R.id.personal_home_doings)
                .getView().findViewById(R.id.rv_video_list);
        await(() -> SocialTestSupport.row(videos, "Lesson one read aloud") != null);
        shadowOf(learner.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // repost takes the next started activity as the publish screen, so earlier starts are
        // dropped first or it would open one of those instead.
        shadowOf(learner).clearNextStartedActivities();
        repost(learner, videos, "Lesson one read aloud", "Nice reading");
        // The video repost is checked only by its success toast after the publish screen closes.
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadedPhotoIsServedBackAndAnUnknownUsersRefused() throws Exception {
        start(1001);
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        // Four bytes, so the served picture can be checked by its length alone.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        DataManager.getInstance().uploadAvatar(1001, photo).blockingAwait();
        try (java.io.InputStream in = new java.net.URL(
                personal.zaldenix.personalhomelibrary.data.model.User.getUserImage("1001")).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
        // For a uid with no account the blocking wait hands back the error instead of null, so a
        // non-null value means the upload was refused.
        assertTrue(DataManager.getInstance().uploadAvatar(4242, photo).blockingGet() != null);
    }

    @Test
    public void theStudySummaryCountsThePeriodsTimeAndRank() throws Exception {
        // Stops any running server so that today's ranking counts only the seeded data.
        freshServer();
        start(1001);
        Context context = RuntimeEnvironment.getApplication();
        SummaryActivity summary = open(SummaryActivity.class,
                SummaryActivity.getIntent(context, new String[]{SummaryType.LISTEN}));
        // today third, after vipuser's 40 minutes and ann's 25:01
        await(() -> text(summary, R.id.tv_num_2).equals("3"));
        // Today's listening time is shown as minutes and seconds.
        assertEquals("25:00", text(summary, R.id.tv_num));
        assertEquals("900", text(summary, R.id.tv_num_3));
        // a lesson heard to its end (over two seconds): today's time grows and learner passes ann
        com.zaldenix.headlinelibrary.data.model.Headline lesson = new com.zaldenix.headlinelibrary.data.model.Headline();
        lesson.id = "1005";
        lesson.type = "voa";
        lesson.title = "lesson 1005";
        lesson.sound = "http://staticvip.concept2.test/sounds/1005.mp3";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(lesson.sound),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1_200_000, 0));
        Activity player = open(com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew.class,
                com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew.buildIntent(context,
                        new java.util.ArrayList<>(java.util.Collections.singletonList(lesson)), 0));
        // One idled second lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Real time passes here as well, since the listen counts only when more than two seconds
        // go by.
        Thread.sleep(2500);
        // 1300 idled seconds run past the 1200 second length, so the lesson plays to its end and
        // the time is recorded.
        for (int i = 0; i < 1300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        SummaryActivity after = open(SummaryActivity.class,
                SummaryActivity.getIntent(context, new String[]{SummaryType.LISTEN}));
        await(() -> text(after, R.id.tv_num_2).equals("2"));
        // A plain string comparison works here because both sides are minutes and seconds of the
        // same width, e.g. "25:40" sorts after "25:02".
        assertTrue(text(after, R.id.tv_num).compareTo("25:02") >= 0);
        // micro-course lessons of the last 7 days only; an unknown user fails
        assertEquals(2, DataManager.getInstance().getSumMicro(1001, "W").blockingGet().myCount);
        // ignoreElement keeps only the outcome, so the blocking wait returns the error for the
        // unknown uid and a non-null value means failure.
        assertTrue(DataManager.getInstance().getSumMicro(4242, "W").ignoreElement().blockingGet() != null);
    }

    @Test
    public void theProfileIsEditedAndReadBack() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1002);
        await(() -> text(home, R.id.personal_home_bio).equals("Movie fan"));
        home.findViewById(R.id.personal_home_bio).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Watches one film a week");
        // The dialog's confirm button applies the new bio; it is then checked both on screen and
        // through the server's user detail.
        dialog.findViewById(R.id.tv_agree).performClick();
        await(() -> text(home, R.id.personal_home_bio).equals("Watches one film a week"));
        UserDetailInfo detail = DataManager.getInstance().getUserDetail(1002).blockingGet();
        assertEquals("Watches one film a week", detail.bio);
        // A single field is changed by its key and read back through the detail object.
        DataManager.getInstance().editUserDetail(1002, "realname", "Tom Wu").blockingAwait();
        assertEquals("Tom Wu", DataManager.getInstance().getUserDetail(1002).blockingGet().realName);

        // the filled-in form: each field applied, and read back
        home.findViewById(R.id.personal_home_info).performClick();
        Activity info = open(InfoFullFillActivity.class, shadowOf(home).getNextStartedActivity());
        await(() -> text(info, R.id.text_nickname).equals("Tom"));
        info.findViewById(R.id.relative_education_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        info.findViewById(R.id.button_commit).performClick();
        // The form is opened a second time to show that the choice was stored, not just shown.
        await(() -> ShadowToast.showedToast("信息修改成功!"));
        home.findViewById(R.id.personal_home_info).performClick();
        Activity again = open(InfoFullFillActivity.class, shadowOf(home).getNextStartedActivity());
        await(() -> text(again, R.id.text_education).equals("本科"));
    }

    /** Shares the list's row to 爱语圈 and sends the repost screen with the text; returns once the screen closes. */
    private static void repost(Activity home, RecyclerView list, String rowText, String text) throws Exception {
        SocialTestSupport.row(list, rowText).findViewById(R.id.tv_share).performClick();
        // The share button opens a dialog whose list holds the share platforms.
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        SocialTestSupport.row(platforms, "爱语圈").findViewById(R.id.linear_container).performClick();
        // The publish screen is caught as the next intent started by the given activity, so
        // callers must clear any earlier starts that have not been read.
        Activity publish = open(personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity.class,
                shadowOf(home).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.et_input)).setText(text);
        publish.findViewById(R.id.iv_submit).performClick();
        // Returns only once the publish screen finishes after sending, so callers see the posted
        // result.
        await(publish::isFinishing);
    }

    private static void postComment(String lesson, String text) throws Exception {
        // Posts as whoever is signed in, on the lesson of type "voa" with the given id, and waits
        // until the comment shows in that lesson's list.
        CommentActivity comments = open(CommentActivity.class,
                CommentActivity.buildIntent(RuntimeEnvironment.getApplication(), "voa", lesson));
        // This button's id comes from the comment library's own R, not this module's.
        comments.findViewById(com.zaldenix.headlinelibrary.R.id.button_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_send).performClick();
        RecyclerView list = comments.findViewById(R.id.recycler);
        await(() -> SocialTestSupport.row(list, text) != null);
    }

    private static RecyclerView commentList(Activity comments, int selfFlag) {
        for (Fragment f : ((FragmentActivity) comments).getSupportFragmentManager().getFragments()) {
            // Each fragment carries its list kind as the int argument "type"; every fragment in
            // the manager needs arguments, since getArguments() is read without a null check.
            if (f.getArguments().getInt("type") == selfFlag) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no list " + selfFlag);
    }

    @Test
    public void myCommentsListMineAndThoseOfTheUsersIFollow() throws Exception {
        // Signs in as 1002 to post one comment, then meHome(1001) is used to post another, so each
        // list can be told apart by author.
        SocialTestSupport.start(1002);
        postComment("1002", "Nice lesson");
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        postComment("1001", "Great story");
        home.findViewById(R.id.personal_home_comments).performClick();
        Activity comments = open(MyCommentsActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView mine = commentList(comments, SelfFlag.MINE);
        await(() -> SocialTestSupport.row(mine, "Great story") != null);
        // The comment by the followed user belongs in the friends list, not in "mine".
        assertNull(SocialTestSupport.row(mine, "Nice lesson"));
        // Each comment row also names the lesson it was posted on.
        assertTrue(SocialTestSupport.row(mine, "VOA headline 1") != null);
        RecyclerView friends = commentList(comments, SelfFlag.FRIENDS);
        await(() -> SocialTestSupport.row(friends, "Nice lesson") != null);
        assertNull(SocialTestSupport.row(friends, "Great story"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aCommentsTranslateButtonWorksAgainOnceItsRowShowsAnotherComment() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        postComment("1001", "Great story");
        postComment("1002", "Nice lesson");
        home.findViewById(R.id.personal_home_comments).performClick();
        Activity comments = open(MyCommentsActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView mine = commentList(comments, SelfFlag.MINE);
        await(() -> mine.getAdapter().getItemCount() > 1);
        RecyclerView.Adapter adapter = mine.getAdapter();
        // The holder is made and bound by hand so the same holder can be bound again, as recycling
        // does on a scroll.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mine, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        View translate = holder.itemView.findViewById(R.id.ib_translate);
        translate.performClick();
        // scrolled before the translation is back: the row now shows the other comment
        adapter.bindViewHolder(holder, 1);
        // Passes only if the translate button on the rebound row ends up enabled again.
        await(translate::isEnabled);
    }

    private static Fragment card(Activity summary, String type) {
        for (Fragment f : ((FragmentActivity) summary).getSupportFragmentManager().getFragments()) {
            // The card fragment is found by its String "type" argument; type.equals keeps a
            // missing argument from throwing.
            if (type.equals(f.getArguments().getString("type"))) {
                return f;
            }
        }
        throw new AssertionError("no card " + type);
    }

    /** The replacement server started anew: the summaries without what other tests studied. */
    private static void freshServer() {
        // The running server is found only through this system property; removing it first stops
        // the next start from reusing it.
        Object running = System.getProperties().remove("com.zaldenix.stubserver.owner");
        if (running != null) {
            ((com.sun.net.httpserver.HttpServer) running).stop(0);
        }
    }

    @Test
    public void theSummaryCardsCountTodaysSpeakingAndExercises() throws Exception {
        freshServer();
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        home.findViewById(R.id.personal_home_summary).performClick();
        Activity summary = open(SummaryActivity.class, shadowOf(home).getNextStartedActivity());
        View speaking = card(summary, SummaryType.EVALUATE).getView();
        // today: two sentences (80 and 91), second to tom's three
        await(() -> ((TextView) speaking.findViewById(R.id.tv_num)).getText().toString().equals("2"));
        // Today's two scores, 80 and 91, average 85.5, shown as 85.
        assertEquals("85", ((TextView) speaking.findViewById(R.id.tv_num_2)).getText().toString());
        assertEquals("2", ((TextView) speaking.findViewById(R.id.tv_num_3)).getText().toString());
        View test = card(summary, SummaryType.TEST).getView();
        // The exercise card shows today's share of correct answers as a percentage.
        await(() -> ((TextView) test.findViewById(R.id.tv_num_2)).getText().toString().equals("70%"));

        // the micro-course card's detail: each lesson with its time
        ((androidx.viewpager.widget.ViewPager) summary.findViewById(R.id.vp_2)).setCurrentItem(5);
        summary.findViewById(R.id.tv_detail).performClick();
        Activity detail = open(SumDetailActivity.class, shadowOf(summary).getNextStartedActivity());
        RecyclerView lessons = detail.findViewById(R.id.recyclerview_list);
        await(() -> SocialTestSupport.row(lessons, "Greetings at work") != null);
        // A lesson's study time is shown as minutes and seconds.
        assertEquals("05:00", ((TextView) SocialTestSupport.row(lessons, "Greetings at work")
                .findViewById(R.id.tv_line3)).getText().toString());
    }

    @Test
    public void anAlbumsPicturesOpenFromThePersonalHome() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        home.findViewById(R.id.personal_home_albums_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = home.getSupportFragmentManager().findFragmentById(R.id.personal_home_doings)
                .getView().findViewById(R.id.recycler);
        await(() -> albums.getAdapter().getItemCount() > 1);
        // The first album's holder is made and bound by hand so its picture grid can be read
        // without scrolling.
        RecyclerView.ViewHolder top = albums.getAdapter().createViewHolder(albums, albums.getAdapter().getItemViewType(0));
        albums.getAdapter().bindViewHolder(top, 0);
        android.widget.GridView grid = top.itemView.findViewById(R.id.grid_view);
        // The first album shows three pictures.
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping the first picture opens that album's picture list.
        grid.performItemClick(null, 0, 0);

        PictureListActivity pictures = open(PictureListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView trip = pictures.findViewById(R.id.rv_album);
        await(() -> SocialTestSupport.row(trip, "Sunset") != null);
        // A picture from another album must not appear.
        assertNull(SocialTestSupport.row(trip, "A tree"));
    }

    @Test
    public void aVideoPlaysFromThePersonalHome() throws Exception {
        PersonalHomeActivity home = SocialTestSupport.meHome(1001);
        home.findViewById(R.id.personal_home_videos_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView videos = home.getSupportFragmentManager().findFragmentById(R.id.personal_home_doings)
                .getView().findViewById(R.id.rv_video_list);
        await(() -> SocialTestSupport.row(videos, "Lesson one read aloud") != null);
        // The home lists exactly one video.
        assertEquals(1, videos.getAdapter().getItemCount());
        // its time (6 May 2023)
        assertTrue(((TextView) SocialTestSupport.row(videos, "Lesson one read aloud").findViewById(R.id.tv_time))
                .getText().toString().startsWith("05-06"));
        SocialTestSupport.row(videos, "Lesson one read aloud").performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewPagerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the feed list holding only the tapped video's id.
        assertEquals(java.util.Collections.singletonList(9205), play.getIntegerArrayListExtra("feed_list"));
    }

    @Test
    public void aBlogIsAskedForByItsOwnIdAndSign() throws Exception {
        start(1001);
        // ann's blog doing: its text; a doing that is no blog is refused
        assertEquals("We pick one short story a week and read it aloud together.",
                DataManager.getInstance().getBlogWeb("7008", 1, 1).blockingGet().message);
        // Asking with the id of a doing that is not a blog fails, so the wait returns an error.
        assertTrue(DataManager.getInstance().getBlogWeb("7004", 1, 1).ignoreElement().blockingGet() != null);
    }
}
