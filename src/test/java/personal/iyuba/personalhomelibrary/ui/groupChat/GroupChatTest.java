package personal.iyuba.personalhomelibrary.ui.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import personal.iyuba.personalhomelibrary.ui.SocialTestSupport;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.message.groupNotice.GroupNoticeListActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.EditGroupActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText.EditGroupTextActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.presonalhomelibrary.R;

/** A group chat: its page from the chat list, and renaming it, which only its host may do. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static GroupChatManageActivity groupPage(Activity from) throws Exception {
        GroupChatManageActivity page = open(GroupChatManageActivity.class, shadowOf(from).getNextStartedActivity());
        TextView name = page.findViewById(R.id.tv_group_name);
        await(() -> name.getText().length() > 0);
        return page;
    }

    @Test
    public void theHostRenamesTheGroupFromItsPage() throws Exception {
        SocialTestSupport.start(1001);
        MessageActivity chats = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        RecyclerView list = chats.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0 && row(list, "English Corner") != null);
        row(list, "English Corner").findViewById(R.id.image_portrait).performClick();
        GroupChatManageActivity page = groupPage(chats);
        assertEquals("Practise speaking together", ((TextView) page.findViewById(R.id.tv_group_explain)).getText().toString());

        page.findViewById(R.id.rl_member_manage).performClick();
        EditGroupActivity edit = open(EditGroupActivity.class, shadowOf(page).getNextStartedActivity());
        edit.findViewById(R.id.rl_group_name).performClick();
        EditGroupTextActivity text = open(EditGroupTextActivity.class, shadowOf(edit).getNextStartedActivity());
        ((EditText) text.findViewById(R.id.et_text)).setText("Speaking Club");
        text.findViewById(R.id.tv_send).performClick();
        await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));

        GroupChatManageActivity.start(chats, 501, true);
        assertEquals("Speaking Club", ((TextView) groupPage(chats).findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void aMemberWhoIsNotTheHostCannotEditTheGroup() throws Exception {
        SocialTestSupport.start(1002);
        Activity from = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        GroupChatManageActivity.start(from, 501, true);
        GroupChatManageActivity page = groupPage(from);
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.rl_member_manage).getVisibility());

        EditGroupTextActivity text = open(EditGroupTextActivity.class, EditGroupTextActivity.getIntent(
                from, 501, "", "English Corner", "Practise speaking together", 0));
        ((EditText) text.findViewById(R.id.et_text)).setText("Taken over");
        text.findViewById(R.id.tv_send).performClick();
        await(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anApplicationToJoinIsSeenInTheNotices() throws Exception {
        SocialTestSupport.start(1002);
        Activity from = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        GroupChatManageActivity.start(from, 502, true);
        GroupChatManageActivity page = groupPage(from);
        page.findViewById(R.id.tv_apply_login).performClick();
        GroupApplyActivity apply = open(GroupApplyActivity.class, shadowOf(page).getNextStartedActivity());
        ((EditText) apply.findViewById(R.id.et_answer)).setText("I like short stories");
        apply.findViewById(R.id.tv_send).performClick();
        await(() -> "申请成功！请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        PersonalHomeActivity home = SocialTestSupport.meHome(1002);
        home.findViewById(R.id.personal_home_message).performClick();
        MessageActivity chats = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = chats.findViewById(R.id.recycler);
        await(() -> row(list, "你申请加入群Reading Circle") != null);
        row(list, "你申请加入群Reading Circle").performClick();
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class, shadowOf(chats).getNextStartedActivity());
        RecyclerView applications = notices.findViewById(R.id.recycler);
        await(() -> row(applications, "I like short stories") != null);
        assertNotNull(row(applications, "Reading Circle"));
    }
}
