/*
 * Robolectric tests for the group chat screens through SocialTestSupport, which signs in a given
 * user ID and polls with await(). Tests walk the app's own path from the chat list to a group page
 * and then to its edit screens. They check that a change holds by opening the page again through
 * GroupChatManageActivity.start, so the values shown come from the server. Other tests cover a
 * non-host being refused, two group-info requests sent back to back, and an application that the
 * host agrees to, followed by one member leaving and the host removing the other. groupPage()
 * consumes each started intent, so every click that opens a page is followed by exactly one open
 * of that intent.
 */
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
import personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo.AppGroupInfo;
import personal.iyuba.personalhomelibrary.ui.groupChat.getGroupInfo.GetGroupCallBack;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.message.groupNotice.GroupNoticeListActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.EditGroupActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText.EditGroupTextActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.presonalhomelibrary.R;
import personal.zaldenix.personalhomelibrary.data.model.GetGroup;

/** A group chat: its page from the chat list, and renaming it, which only its host may do. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Builds the activity from the intent and runs it through setup to the resumed state.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the intent that from started last, opens the group page from it, and waits until the
     * group name is shown, that is, until the group info has arrived.
     */
    private static GroupChatManageActivity groupPage(Activity from) throws Exception {
        GroupChatManageActivity page = open(GroupChatManageActivity.class, shadowOf(from).getNextStartedActivity());
        TextView name = page.findViewById(R.id.tv_group_name);
        await(() -> name.getText().length() > 0);
        return page;
    }

    @Test
    public void theHostRenamesTheGroupFromItsPage() throws Exception {
        // Signs in as user 1001, who hosts group 501, named English Corner in the stub data.
        SocialTestSupport.start(1001);
        MessageActivity chats = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        RecyclerView list = chats.findViewById(R.id.recycler);
        // The chat list fills asynchronously, so the wait needs both items in the adapter and the
        // group's row being found.
        await(() -> list.getAdapter().getItemCount() > 0 && row(list, "English Corner") != null);
        row(list, "English Corner").findViewById(R.id.image_portrait).performClick();
        GroupChatManageActivity page = groupPage(chats);
        assertEquals("Practise speaking together", ((TextView) page.findViewById(R.id.tv_group_explain)).getText().toString());

        // The member-manage row is the entry to the edit screen, and it is only shown to the host.
        page.findViewById(R.id.rl_member_manage).performClick();
        EditGroupActivity edit = open(EditGroupActivity.class, shadowOf(page).getNextStartedActivity());
        edit.findViewById(R.id.rl_group_name).performClick();
        EditGroupTextActivity text = open(EditGroupTextActivity.class, shadowOf(edit).getNextStartedActivity());
        ((EditText) text.findViewById(R.id.et_text)).setText("Speaking Club");
        text.findViewById(R.id.tv_send).performClick();
        // The change is only accepted once the server's success toast appears.
        await(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the page again fetches the group anew, so the new name must come from the server
        // and not from the edited screen.
        GroupChatManageActivity.start(chats, 501, true);
        assertEquals("Speaking Club", ((TextView) groupPage(chats).findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void aMemberTurnsOnTheGroupsNoticesAndFindsThemOnWhenBack() throws Exception {
        Activity home = SocialTestSupport.meHome(1001);
        // This test reaches the chat list from the home page's message entry, rather than opening
        // MessageActivity directly.
        home.findViewById(R.id.personal_home_message).performClick();
        MessageActivity chats = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = chats.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() > 0 && row(list, "English Corner") != null);
        row(list, "English Corner").findViewById(R.id.image_portrait).performClick();
        GroupChatManageActivity page = groupPage(chats);
        android.widget.CheckBox notices = page.findViewById(R.id.check_box);
        // Clicking the checkbox asks the server to turn group notices on; the toast confirms it
        // succeeded.
        notices.performClick();
        await(() -> "已开启群通知!".equals(ShadowToast.getTextOfLatestToast()));

        GroupChatManageActivity.start(chats, 501, true);
        android.widget.CheckBox again = groupPage(chats).findViewById(R.id.check_box);
        // On the reopened page the box is checked only once the stored setting has come back from
        // the server.
        await(again::isChecked);
    }

    @Test
    public void aMemberWhoIsNotTheHostCannotEditTheGroup() throws Exception {
        // User 1002 is a member of group 501 but not its host.
        SocialTestSupport.start(1002);
        Activity from = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        GroupChatManageActivity.start(from, 501, true);
        GroupChatManageActivity page = groupPage(from);
        // Non-hosts do not see the row that leads to editing.
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.rl_member_manage).getVisibility());

        // The edit screen is opened directly from an intent because no visible control leads
        // there, so the server's refusal is what the test checks.
        EditGroupTextActivity text = open(EditGroupTextActivity.class, EditGroupTextActivity.getIntent(
                from, 501, "", "English Corner", "Practise speaking together", 0));
        ((EditText) text.findViewById(R.id.et_text)).setText("Taken over");
        text.findViewById(R.id.tv_send).performClick();
        await(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A callback that keeps the group it is told into got[i]. */
    private static GetGroupCallBack into(GetGroup[] got, int i) {
        return new GetGroupCallBack() {
            @Override
            public void getSuccess(GetGroup getGroup) {
                // Writes into the slot i that the caller gave, so each request's answer can be
                // told apart from the other's.
                got[i] = getGroup;
            }

            @Override
            public void getError() {
            }
        };
    }

    @Test
    public void twoCallersAskingForGroupInfoAtOnceEachGetTheirOwnGroup() throws Exception {
        SocialTestSupport.start(1001);
        GetGroup[] got = new GetGroup[2];
        // Both requests are sent before either can answer; each callback must receive its own
        // group, not the other's or the same one twice.
        AppGroupInfo.Instance().getGroupInfo(into(got, 0), 1001, "501");
        AppGroupInfo.Instance().getGroupInfo(into(got, 1), 1001, "502");
        await(() -> got[0] != null && got[1] != null);
        assertEquals(501, got[0].groupId);
        assertEquals(502, got[1].groupId);
    }

    /** uid applies to join 502 from its page (which no screen of the app leads to), with a reason. */
    private static void apply(int uid, String reason) throws Exception {
        // Signs in as uid before opening group 502's page, which offers the apply button to a
        // non-member.
        SocialTestSupport.start(uid);
        Activity from = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        GroupChatManageActivity.start(from, 502, true);
        GroupChatManageActivity page = groupPage(from);
        page.findViewById(R.id.tv_apply_login).performClick();
        GroupApplyActivity apply = open(GroupApplyActivity.class, shadowOf(page).getNextStartedActivity());
        ((EditText) apply.findViewById(R.id.et_answer)).setText(reason);
        apply.findViewById(R.id.tv_send).performClick();
        // The apply screen accepts the request once the server's success toast appears.
        await(() -> "申请成功！请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The group page of 502 as the one signed in, once its status has arrived. */
    private static GroupChatManageActivity page502(String status) throws Exception {
        Activity from = open(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        GroupChatManageActivity.start(from, 502, true);
        GroupChatManageActivity page = groupPage(from);
        if (status != null) {
            await(() -> status.equals(((TextView) page.findViewById(R.id.tv_apply_login)).getText().toString()));
        }
        return page;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anApplicationToJoinIsAgreedToByTheHostAndMembersLeaveOrAreRemoved() throws Exception {
        // Two users apply in turn, each with its own reason, so the host's notice list can tell
        // the applications apart by their reason text.
        apply(1001, "I read every day");
        apply(1002, "I like short stories");
        PersonalHomeActivity home = SocialTestSupport.meHome(1002);
        home.findViewById(R.id.personal_home_message).performClick();
        MessageActivity chats = open(MessageActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = chats.findViewById(R.id.recycler);
        // User 1002 sees a notice of their own application in the chat list.
        await(() -> row(list, "你申请加入群Reading Circle") != null);

        // the host, ann, sees both in the notices and agrees
        PersonalHomeActivity host = SocialTestSupport.meHome(1003);
        host.findViewById(R.id.personal_home_message).performClick();
        MessageActivity hostChats = open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView hostList = hostChats.findViewById(R.id.recycler);
        await(() -> row(hostList, "Reading Circle") != null);
        row(hostList, "Reading Circle").performClick();
        GroupNoticeListActivity notices = open(GroupNoticeListActivity.class, shadowOf(hostChats).getNextStartedActivity());
        RecyclerView applications = notices.findViewById(R.id.recycler);
        // Applications are agreed to one at a time; each agree button must show before its click
        // and hide afterwards, which marks that application as handled.
        for (String reason : new String[]{"I like short stories", "I read every day"}) {
            await(() -> row(applications, reason) != null && row(applications, reason)
                    .findViewById(R.id.tv_agree).getVisibility() == View.VISIBLE);
            row(applications, reason).findViewById(R.id.tv_agree).performClick();
            await(() -> row(applications, reason).findViewById(R.id.tv_agree).getVisibility() != View.VISIBLE);
        }

        // vipuser, now a member, leaves the group
        SocialTestSupport.start(1002);
        // As a member, user 1002's page offers leave in place of apply; the leave must then be
        // confirmed in the latest dialog.
        GroupChatManageActivity member = page502("退出群聊");
        member.findViewById(R.id.tv_apply_login).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "退出成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After leaving, the page offers apply again, which shows the leave took effect on the
        // server.
        page502("申请加入该群");

        // the host removes learner
        SocialTestSupport.start(1003);
        GroupChatManageActivity hostPage = page502(null);
        hostPage.findViewById(R.id.rl_member_manage).performClick();
        EditGroupActivity edit = open(EditGroupActivity.class, shadowOf(hostPage).getNextStartedActivity());
        edit.findViewById(R.id.rl_member_manage).performClick();
        Activity manage = open(personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberManageActivity.class,
                shadowOf(edit).getNextStartedActivity());
        RecyclerView members = manage.findViewById(R.id.recycler);
        // Two members remain: the host and user 1001, as user 1002 has left.
        await(() -> members.getAdapter().getItemCount() == 2);
        // The delete control switches the member list into a mode where clicking a row selects it
        // for removal.
        manage.findViewById(R.id.iv_delete).performClick();
        RecyclerView.Adapter<RecyclerView.ViewHolder> shown = (RecyclerView.Adapter<RecyclerView.ViewHolder>) members.getAdapter();
        // Fresh holders are created and bound for each adapter position, so every member is
        // reached whatever rows are laid out, and every row whose name differs from the host's is
        // selected.
        for (int i = 0; i < shown.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = shown.createViewHolder(members, shown.getItemViewType(i));
            shown.bindViewHolder(holder, i);
            if (!"ann".equals(((TextView) holder.itemView.findViewById(R.id.user_name)).getText().toString())) {
                holder.itemView.performClick();
            }
        }
        // The accomplish button sends the removal, which the success toast confirms.
        manage.findViewById(R.id.tv_accomplish).performClick();
        await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        SocialTestSupport.start(1001);
        // Signed in again as user 1001, the page offers apply again, which shows they were removed
        // from the group.
        page502("申请加入该群");
    }
}
