/*
 * Shows a chat group's details and lets the logged-in user apply to join, leave, change their
 * in-group nickname, toggle group notifications or open the group chat. The static start methods
 * check login first, and the four-argument form reads a per-user, per-group flag from HLDBManager
 * to decide whether to open ChattingActivity directly. Once created, the activity attaches itself
 * to GroupChatManagePresenter and requests group info. The presenter answers through the
 * GroupChatManageMVPView callbacks, which fill the views, keep the membership status and write the
 * HLDBManager flag that start reads on later launches. A RefreshGroupEvent on PersonBus triggers a
 * new request, and leaving the group clears the flag and posts RefreshLogoutEvent.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfo;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfoBean;
import personal.zaldenix.personalhomelibrary.data.model.HostInfoBean;
import personal.zaldenix.personalhomelibrary.data.model.MemberInfoBean;
import personal.zaldenix.personalhomelibrary.data.model.NotifyBean;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.event.RefreshLogoutEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.EditGroupActivity;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.MemberList.GroupMemberActivity;
import personal.iyuba.personalhomelibrary.ui.message.ChattingActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class GroupChatManageActivity extends BasicActivity implements GroupChatManageMVPView {

    ImageView ivBack, ivMore;
    ImageView ivGroupImage;
    TextView tvGroupName, tvGroupExplain;
    TextView tvGroupMember;//群成员
    ImageView ivMemberTop1, ivMemberTop2, ivMemberTop3;
    TextView tvGroupMemberAll;
    TextView tvGroupManagerAll;//群管理者
    ImageView ivManagerTop1, ivManagerTop2, ivManagerTop3;

    TextView tvGroupMemberManager, tvApplyLogin, tvInitChat;
    RelativeLayout rlMemberManage, rlAcceptGroupMessage, rlEditNickName;

    TextView tvNickName;
    CheckBox cbAcceptMessage;
    private GroupChatManagePresenter mPresenter;
    /**
     * Group id from the "group_id" extra; it is 0 when the extra is absent.
     */
    private int mGroupId;
    private GroupInfoBean groupInfoBean;
    private List<MemberInfoBean> memberInfoBeans;
    private List<HostInfoBean> hostInfoBeans;
    /**
     * Membership status from the last getGroupInfo response. Until that response arrives it stays
     * 0, so a tap on the apply button before loading takes the waiting-for-review branch.
     */
    private int mUserStatues;

    /**
     * Set to true only when the status is 3, and never reset in this class; it is passed to
     * GroupMemberActivity by both list handlers.
     */
    private boolean isManager;
    /**
     * The "is_show" extra; together with status 1 or 3 it decides whether the start-chat button is
     * shown.
     */
    private boolean mIsShowBtn;

    /**
     * Stores the per-user group flag that getGroupInfo and logoutSuccess write and the
     * four-argument start reads.
     */
    private HLDBManager mDBManager;

    /**
     * Starts the activity only for a logged-in user; otherwise it shows a toast and starts
     * nothing. Unlike the overload below, it reads no database flag, so it always lands on this
     * screen.
     */
    public static void start(Context context, int groupId, boolean is_show) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            Intent intent = new Intent(context, GroupChatManageActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("is_show", is_show);
            context.startActivity(intent);
        } else {
            ToastFactory.showShort(context, "请先登录！");
        }
    }

    /**
     * 启动相应聊天界面
     *
     * @param context
     * @param groupId
     * @param groupName
     * @param is_show
     */
    public static void start(Context context, int groupId, String groupName, boolean is_show) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            int userid = IyuUserManager.getInstance().getUserId();
            HLDBManager manager = HLDBManager.getInstance();
            int info_type = manager.getInfo(userid, groupId);
            // info_type is the flag getGroupInfo stores: 1 after the user was seen as member
            // (status 1) or owner (status 3), 0 otherwise. Example: is_show true with a stored 1
            // opens the chat directly, while is_show false or a stored 0 opens this management
            // screen.
            if (is_show && info_type != 0) {
                context.startActivity(ChattingActivity.buildIntent(context, 0, groupId, "", groupName, "special"));
            } else {
                Intent intent = new Intent(context, GroupChatManageActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("is_show", is_show);
                context.startActivity(intent);
            }
        } else {
            ToastFactory.showShort(context, "请先登录！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_group_chat_manage);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivGroupImage = (ImageView) findViewById(R.id.iv_group_image);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        tvGroupExplain = (TextView) findViewById(R.id.tv_group_explain);
        tvGroupMember = (TextView) findViewById(R.id.tv_group_member);
        ivMemberTop1 = (ImageView) findViewById(R.id.iv_member_top_1);
        ivMemberTop2 = (ImageView) findViewById(R.id.iv_member_top_2);
        ivMemberTop3 = (ImageView) findViewById(R.id.iv_member_top_3);
        tvGroupMemberAll = (TextView) findViewById(R.id.tv_group_member_all);
        ivManagerTop1 = (ImageView) findViewById(R.id.iv_manager_top_1);
        ivManagerTop2 = (ImageView) findViewById(R.id.iv_manager_top_2);
        ivManagerTop3 = (ImageView) findViewById(R.id.iv_manager_top_3);
        tvGroupManagerAll = (TextView) findViewById(R.id.tv_group_manager_all);
        tvGroupMemberManager = (TextView) findViewById(R.id.tv_group_member_manager);
        tvApplyLogin = (TextView) findViewById(R.id.tv_apply_login);
        tvInitChat = (TextView) findViewById(R.id.tv_init_chat);
        rlMemberManage = (RelativeLayout) findViewById(R.id.rl_member_manage);

        rlAcceptGroupMessage = (RelativeLayout) findViewById(R.id.rl_accept_group_message);
        rlEditNickName = (RelativeLayout) findViewById(R.id.rl_edit_my_name);

        tvNickName = (TextView) findViewById(R.id.tv_group_my_name);
        cbAcceptMessage = (CheckBox) findViewById(R.id.check_box);

        rlEditNickName.setOnClickListener(this::clickEditNickname);
        cbAcceptMessage.setOnClickListener(this::clickAcceptMessage);
        tvInitChat.setOnClickListener(this::clickInitChat);
        tvApplyLogin.setOnClickListener(this::clickApplyLogin);
        rlMemberManage.setOnClickListener(this::clickMemberManage);
        tvGroupManagerAll.setOnClickListener(this::clickGroupManagerAll);
        tvGroupMemberAll.setOnClickListener(this::clickGroupMemberAll);
        ivBack.setOnClickListener(this::clickBack);
        ivMore.setOnClickListener(this::clickMore);

        mPresenter = new GroupChatManagePresenter();
        mDBManager = HLDBManager.getInstance();

        // Registered so onEvent receives RefreshGroupEvent; onDestroy unregisters from the same
        // bus.
        PersonBus.BUS.register(this);
    }

    /**
     * Reads the intent extras and requests the group info.
     *
     * @param savedInstanceState the bundle
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Extras are read here, after onCreate has bound the views, and default to 0 and false
        // when missing.
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mIsShowBtn = getIntent().getBooleanExtra("is_show", false);

        // The activity is attached as the view before the first request so the result can be
        // delivered to getGroupInfo; onDestroy detaches it.
        mPresenter.attachView(this);
        mPresenter.getGroupInfo(IyuUserManager.getInstance().getUserId(), mGroupId);
    }

    private void clickEditNickname(View v) {
        showEditDialog();
    }

    private void clickAcceptMessage(View v) {
        // The CheckBox has already toggled when its click listener runs, so isChecked gives the
        // new state: unchecking sends 0. The displayed nickname is sent along unchanged.
        int notifyFlg = cbAcceptMessage.isChecked() ? 1 : 0;
        mPresenter.editNotify(IyuUserManager.getInstance().getUserId(), mGroupId, tvNickName.getText().toString(), notifyFlg, true);
    }

    private void clickInitChat(View v) {
        startActivity(ChattingActivity.buildIntent(this, 0, mGroupId, "", groupInfoBean.grouptitle, "special"));
    }

    private void clickApplyLogin(View v) {
        // Branches on the status saved by getGroupInfo: -1 or 2 open the application screen, 0
        // only reports that review is pending, and 1 asks for confirmation before leaving. Status
        // 3 matches no case, so a tap does nothing.
        switch (mUserStatues) {
            case -1, 2 -> {
                if (groupInfoBean != null)
                    startActivity(GroupApplyActivity.buildIntent(this, groupInfoBean.groupid));
                else
                    showMessage("群信息为空");
            }
            case 0 -> {
                showMessage("正在等待审核");
            }
            case 1 -> {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.hint_personal)
                        .setMessage("确定退出？退出后您将不再收到该群的任何消息")
                        .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Confirming leaves the group through the presenter; the outcome
                                // comes back through logoutSuccess.
                                logoutGroup();
                            }
                        })
                        .setNegativeButton(R.string.cancel_personal, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    private void clickMemberManage(View v) {
        // memberInfoBeans is assigned in getGroupInfo together with groupInfoBean, whose status
        // that method reads. A non-null list therefore means groupInfoBean is available for the
        // image, title and description passed on here.
        if (memberInfoBeans != null) {
            startActivity(EditGroupActivity.getIntent(this, mGroupId, groupInfoBean.groupimage, groupInfoBean.grouptitle, groupInfoBean.groupdesc));
        }
    }

    private void clickGroupManagerAll(View v) {
        if (hostInfoBeans != null) {
            // Managers arrive as HostInfoBean, but GroupMemberActivity takes MemberInfoBean. Each
            // host's avatar, name, uid and status is copied into a new list, and that local list
            // shadows the field of the same name.
            List<MemberInfoBean> memberInfoBeans = new ArrayList<>();
            for (HostInfoBean host : hostInfoBeans) {
                MemberInfoBean member = new MemberInfoBean();
                member.groupuimage = host.groupuimage;
                member.groupuname = host.groupuname;
                member.uid = host.uid;
                member.status = host.status;
                memberInfoBeans.add(member);
            }
            startActivity(GroupMemberActivity.getIntent(this, memberInfoBeans, isManager, mGroupId));
        }
    }

    private void clickGroupMemberAll(View v) {
        if (memberInfoBeans != null) {
            // Unlike the manager list, no member list is passed; the null check only confirms that
            // group info has loaded.
            startActivity(GroupMemberActivity.getIntent(this, isManager, mGroupId));
        }
    }

    private void clickBack(View v) {
        finish();
    }

    private void clickMore(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.personal_menu_chat_manage, popup.getMenu());

        //注册菜单项点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the tip-off item is handled, and only when PersonalHomeManager.tipOffQQ is
                // non-empty. Every item click returns true, which marks it as consumed.
                if (item.getItemId() == R.id.action_tip_off) {
                    if (!TextUtils.isEmpty(PersonalHomeManager.tipOffQQ)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + PersonalHomeManager.tipOffQQ + "&version=1";
                        try {
                            // If no installed app handles this link, startActivity throws and the
                            // catch block logs the error and shows an alert.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Timber.e(e);
                            new AlertDialog.Builder(GroupChatManageActivity.this)
                                    .setTitle(R.string.alert)
                                    .setMessage(R.string.personal_tip_off_no_qq)
                                    .setNeutralButton(R.string.ok, null)
                                    .show();
                        }
                    }
                }
                return true;
            }
        });

        popup.show();

    }

    private void showEditDialog() {
        EditText edit = new EditText(GroupChatManageActivity.this);
        // The current nickname appears only as a hint, so the field starts empty.
        edit.setHint(tvNickName.getText().toString());
        new AlertDialog.Builder(GroupChatManageActivity.this)
                .setTitle("修改群昵称")
                .setView(edit)
                .setNeutralButton(getString(R.string.cancel_personal), null)
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input is rejected with a toast. Otherwise the new nickname is sent
                        // with the checkbox's current state, so the notification setting stays as
                        // it is.
                        if (!edit.getText().toString().isEmpty()) {
                            mPresenter.editNotify(IyuUserManager.getInstance().getUserId(), mGroupId, edit.getText().toString(), cbAcceptMessage.isChecked() ? 1 : 0, false);
                        } else {
                            showMessage("请输入昵称！");
                        }
                    }
                })
                .create().show();
    }

    private void logoutGroup() {
        mPresenter.logoutGroup(IyuUserManager.getInstance().getUserId(), mGroupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and unregistering from PersonBus stop any further callbacks or
        // RefreshGroupEvent from reaching a destroyed activity.
        mPresenter.detachView();
        PersonBus.BUS.unregister(this);
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(this, msg);
    }

    @Override
    public void getGroupInfo(GroupInfo groupInfo) {
        // The three parts of the response are cached; the click handlers test these fields for
        // null to tell whether data has loaded.
        this.groupInfoBean = groupInfo.groupinfo;
        this.memberInfoBeans = groupInfo.memberinfo;
        this.hostInfoBeans = groupInfo.hostinfo;

        mUserStatues = groupInfo.groupinfo.status;

        //群主和群成员是否显示发起聊天 (1,3)
        if (mIsShowBtn && (groupInfo.groupinfo.status == 1 || groupInfo.groupinfo.status == 3)) {
            tvInitChat.setVisibility(View.VISIBLE);
        } else {
            tvInitChat.setVisibility(View.GONE);
        }

        // For status 3 the visibility of this button is left as the layout or an earlier call set
        // it.
        if (groupInfo.groupinfo.status != 3) {
            tvApplyLogin.setVisibility(View.VISIBLE);
        }

        tvNickName.setText(groupInfoBean.nickName);

        // A notifyFlg of 0 unchecks the box; any other value checks it.
        if (groupInfoBean.notifyFlg == 0) {
            cbAcceptMessage.setChecked(false);
        } else {
            cbAcceptMessage.setChecked(true);
        }

        //status状态分为-1，0，1，2，3 分别是未申请，申请中，群成员，已拒绝，群主
        switch (groupInfo.groupinfo.status) {
            case -1 -> {
                tvApplyLogin.setText("申请加入该群");
                mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 0);
            }
            case 0 -> {
                tvApplyLogin.setText("正在等待审核");
                mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 0);
            }
            case 1 -> {
                tvApplyLogin.setText("退出群聊");
                mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 1);
                rlEditNickName.setVisibility(View.VISIBLE);
                rlAcceptGroupMessage.setVisibility(View.VISIBLE);
            }
            case 2 -> {
                tvApplyLogin.setText("再次申请加入该群");
                mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 0);
            }
            case 3 -> {
                rlMemberManage.setVisibility(View.VISIBLE);
                mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 1);
                rlEditNickName.setVisibility(View.VISIBLE);
                rlAcceptGroupMessage.setVisibility(View.VISIBLE);
                isManager = true;
            }
        }

        // The group image is loaded by URL through the String overload; the avatars below use the
        // user-id overload.
        setImage(groupInfo.groupinfo.groupimage, ivGroupImage);
        tvGroupName.setText(groupInfo.groupinfo.grouptitle);
        tvGroupExplain.setText(groupInfo.groupinfo.groupdesc);
        // A scrolling movement method lets a long description scroll inside its TextView.
        tvGroupExplain.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The label shows the full list size, although at most three avatars are displayed.
        tvGroupManagerAll.setText(getString(R.string.group_people_num_personal, groupInfo.hostinfo.size()));
        // Fills up to three avatar slots from the start of the list. A size of 0 hides all three
        // but keeps their space (INVISIBLE), 1 removes slots two and three (GONE), 2 removes slot
        // three, and 3 or more fills all three. Example: with 5 managers, entries 0 to 2 are shown
        // and the label counts 5.
        switch (groupInfo.hostinfo.size()) {
            case 0 -> {
                ivManagerTop1.setVisibility(View.INVISIBLE);
                ivManagerTop2.setVisibility(View.INVISIBLE);
                ivManagerTop3.setVisibility(View.INVISIBLE);
            }
            case 1 -> {
                ivManagerTop2.setVisibility(View.GONE);
                ivManagerTop3.setVisibility(View.GONE);
                setImage(groupInfo.hostinfo.get(0).uid, ivManagerTop1);
            }
            case 2 -> {
                ivManagerTop3.setVisibility(View.GONE);
                setImage(groupInfo.hostinfo.get(0).uid, ivManagerTop1);
                setImage(groupInfo.hostinfo.get(1).uid, ivManagerTop2);
            }
            default -> {
                setImage(groupInfo.hostinfo.get(0).uid, ivManagerTop1);
                setImage(groupInfo.hostinfo.get(1).uid, ivManagerTop2);
                setImage(groupInfo.hostinfo.get(2).uid, ivManagerTop3);
            }
        }

        tvGroupMemberAll.setText(getString(R.string.group_people_num_personal, groupInfo.memberinfo.size()));
        // The member avatars follow the same slot rule as the managers above.
        switch (groupInfo.memberinfo.size()) {
            case 0 -> {
                ivMemberTop1.setVisibility(View.INVISIBLE);
                ivMemberTop2.setVisibility(View.INVISIBLE);
                ivMemberTop3.setVisibility(View.INVISIBLE);
            }
            case 1 -> {
                ivMemberTop2.setVisibility(View.GONE);
                ivMemberTop3.setVisibility(View.GONE);
                setImage(groupInfo.memberinfo.get(0).uid, ivMemberTop1);
            }
            case 2 -> {
                ivMemberTop3.setVisibility(View.GONE);
                setImage(groupInfo.memberinfo.get(0).uid, ivMemberTop1);
                setImage(groupInfo.memberinfo.get(1).uid, ivMemberTop2);
            }
            default -> {
                setImage(groupInfo.memberinfo.get(0).uid, ivMemberTop1);
                setImage(groupInfo.memberinfo.get(1).uid, ivMemberTop2);
                setImage(groupInfo.memberinfo.get(2).uid, ivMemberTop3);
            }
        }
    }

    @Override
    public void logoutSuccess() {
        // Resetting the flag to 0 makes the next four-argument start open this screen instead of
        // the chat. Listeners are then told through the default EventBus before the screen closes.
        showMessage("退出成功!");
        mDBManager.setInfo(IyuUserManager.getInstance().getUserId(), mGroupId, 0);
        EventBus.getDefault().post(new RefreshLogoutEvent(mGroupId));
        finish();
    }

    @Override
    public void editNotifySuccess(NotifyBean notifyBean) {
        // The views are updated from the returned NotifyBean rather than from the typed text, so
        // both the nickname and the checkbox show what the reply carries.
        tvNickName.setText(notifyBean.username);
        if (notifyBean.notifyFlg == 0) {
            cbAcceptMessage.setChecked(false);
        } else {
            cbAcceptMessage.setChecked(true);
        }
    }


    /**
     * Avatar by user id: UserUtil builds the image URL from the id, and loading then works as in
     * the String overload.
     */
    private void setImage(int userId, ImageView imageView) {
        String url = UserUtil.getUserImage(userId);
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.avatar_round_personal)
                .transform(new CropCircleTransformation(this))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Loads the image as a bitmap with a round placeholder, crops it to a circle and skips the
     * fade-in animation.
     */
    private void setImage(String url, ImageView imageView) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.avatar_round_personal)
                .transform(new CropCircleTransformation(this))
                .dontAnimate()
                .into(imageView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshGroupEvent event) {
        mPresenter.getGroupInfo(IyuUserManager.getInstance().getUserId(), mGroupId);
    }
}
