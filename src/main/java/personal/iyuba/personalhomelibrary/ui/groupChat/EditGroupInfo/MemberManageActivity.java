/*
 * Lists a group's members fetched by MemberManagePresenter and runs one of three modes chosen by
 * intent extras: plain management with multi-select deletion, nickname change, or picking a member
 * to @, with an optional "all members" entry first. The complete list lives in memberBeans. The
 * search box only filters copies of it into the adapter and never shrinks it. Presenter callbacks
 * edit memberBeans, push it back to the adapter and post EventBus events so other screens can
 * follow the change. The presenter is attached in onCreate and detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.user.IyuUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.MemberInfoBean;
import personal.zaldenix.personalhomelibrary.data.model.NickNameBean;
import personal.iyuba.personalhomelibrary.event.MemberListEvent;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 群成员管理界面
 */
public class MemberManageActivity extends BasicActivity implements MemberManageMVPView {
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivDelete;
    RecyclerView mRecyclerView;
    TextView tvAccomplish;
    EditText mEtInput;
    ImageButton mIbDeleteInput;
    private Context mContext;
    private int mGroupId;
    private MemberManagePresenter mPresenter;
    private MemberManageAdapter mAdapter;
    private boolean isChangeName;
    private boolean isAt;
    private boolean isManager;//@成员时是否显示“全体成员”
    /**
     * The full, unfiltered member list from the presenter. It is null until the first load
     * arrives, and afterTextChanged checks for that.
     */
    private List<MemberBean> memberBeans;

    /**
     * 普通成员管理
     */
    public static Intent getIntent(Context context, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * 普通成员管理
     */
    public static Intent getIntent(Context context, List<MemberInfoBean> memberlist, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        // putExtra needs a Serializable, so this cast only succeeds if the passed list object is
        // serializable at run time.
        intent.putExtra("member_list", (Serializable) memberlist);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * 群聊中修改昵称
     */
    public static Intent getNikeNameIntent(Context context, int groupId) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        // This flag switches the screen into nickname mode. initView checks it before isAt, so it
        // takes precedence if both are set.
        intent.putExtra("isChangeName", true);
        return intent;
    }

    /**
     * 群聊@成员
     */
    public static Intent getAtIntent(Context context, int groupId, boolean isManager) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isAt", true);
        intent.putExtra("isManager", isManager);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_member_manage);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivDelete = findViewById(R.id.iv_delete);
        mRecyclerView = findViewById(R.id.recycler);
        tvAccomplish = findViewById(R.id.tv_accomplish);
        mEtInput = findViewById(R.id.et_select_input);
        mIbDeleteInput = findViewById(R.id.ib_delete_et);
        mContext = this;
        mGroupId = getIntent().getIntExtra("groupId", 0);
        isChangeName = getIntent().getBooleanExtra("isChangeName", false);
        isAt = getIntent().getBooleanExtra("isAt", false);
        isManager = getIntent().getBooleanExtra("isManager", false);
        // The adapter is built in initView before the presenter is created and the first request
        // goes out. That way getMemberList always finds mAdapter ready.
        initView();
        initListener();
        mPresenter = new MemberManagePresenter();
        mPresenter.attachView(this);
        mPresenter.getMemberList(IyuUserManager.getInstance().getUserId(), mGroupId);
    }

    private void initListener() {
        tvAccomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping Done leaves delete mode and collects the uids of the marked rows. It
                // reads them from the adapter's current list, which may be a filtered subset, and
                // sends them in one request. If no rows are marked, an empty list is still sent.
                ivDelete.setVisibility(View.VISIBLE);
                tvAccomplish.setVisibility(View.GONE);
                mAdapter.setDelete(false);
                ArrayList<Integer> integerArrayList = new ArrayList<>();
                for (MemberBean bean : mAdapter.mItemList) {
                    if (bean.isDelete) {
                        integerArrayList.add(bean.getUid());
                    }
                }
                mPresenter.deleteMembers(IyuUserManager.getInstance().getUserId(), integerArrayList, mGroupId);
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the member list has loaded does nothing.
                if (memberBeans == null) {
                    return;
                }
                String input = editable.toString();
                // An empty query restores the complete list.
                if (input.equals("")) {
                    mAdapter.setData(memberBeans);
                } else {
                    List<MemberBean> beans = new ArrayList<>();
                    for (MemberBean bean : memberBeans) {
                        // Matching is a case-sensitive substring test on the member name. For
                        // example, "ab" matches "abc" and "cab" but not "AB".
                        if (bean.uname.contains(input)) {
                            beans.add(bean);
                        }
                    }
                    // With no matches the toast is shown and the adapter is still given the empty
                    // list, so the screen clears.
                    if (beans.size() == 0) {
                        showMessage("没有此用户！");
                    }
                    mAdapter.setData(beans);
                }
            }
        });
        mIbDeleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text to empty fires afterTextChanged, which restores the full list.
                mEtInput.setText("");
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters delete mode: the trash icon hides, Done appears and the adapter lets rows
                // be marked.
                ivDelete.setVisibility(View.GONE);
                tvAccomplish.setVisibility(View.VISIBLE);
                mAdapter.setDelete(true);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mAdapter = new MemberManageAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        if (isAt) {
            mAdapter.isAt = true;
        }
        // Both special modes hide the delete icon, turn off row marking and install the click
        // listener. Plain management mode sets no listener.
        if (isChangeName) {
            tvTitle.setText(getString(R.string.group_member_change_nickname_personal));
            ivDelete.setVisibility(View.GONE);
            mAdapter.setDelete(false);
            mAdapter.setListener(listener);
        } else if (isAt) {
            tvTitle.setText(getString(R.string.group_at_personal));
            ivDelete.setVisibility(View.GONE);
            mAdapter.setDelete(false);
            mAdapter.setListener(listener);
        }
    }

    /**
     * These are the adapter's callbacks: a nickname request opens the edit dialog, and a finish
     * request closes this screen.
     */
    private MemberManageAdapter.SetClickListener listener = new MemberManageAdapter.SetClickListener() {
        @Override
        public void setChangeNickName(String uname, int uid, int position) {
            showEditDialog(uname, uid, position);
        }

        @Override
        public void setFinish() {
            finish();
        }
    };

    /**
     * The current name is shown as the hint, not as text, so an untouched field counts as empty.
     * The adapter position is passed through the presenter, which hands it back to
     * editNotifySuccess.
     */
    private void showEditDialog(String hint, int uid, int position) {
        EditText edit = new EditText(mContext);
        edit.setHint(hint);
        new AlertDialog.Builder(mContext).setTitle("修改用户名")
                .setView(edit)
                .setNeutralButton(getString(R.string.cancel_personal), null)
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // An empty entry shows a prompt and sends no request.
                        if (!edit.getText().toString().isEmpty()) {
                            mPresenter.editNotify(IyuUserManager.getInstance().getUserId(), mGroupId, edit.getText().toString(), uid, position);
                        } else {
                            showMessage("请输入昵称！");
                        }
                    }
                }).create().show();
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext, message);
    }

    @Override
    public void getMemberList(List<MemberBean> memberBeans) {
        // This keeps the presenter's own list object, so the "all members" entry below is inserted
        // into that list itself.
        this.memberBeans = memberBeans;
        //需要加入全体成员@ 在第一个
        if (isAt && isManager) {
            MemberBean atAllmem = new MemberBean();
            atAllmem.uid = "0";
            atAllmem.uname = "全体成员";
            this.memberBeans.add(0, atAllmem);
        }
        mAdapter.setData(this.memberBeans);
    }

    @Override
    public void deleteSuccess(int uid) {
        showMessage("删除成功！");
        // position ends up as the index of the last entry whose uid matches.
        int position = 0;
        for (int i = 0; i < memberBeans.size(); i++) {
            if (memberBeans.get(i).getUid() == uid) {
                position = i;
            }
        }
        memberBeans.remove(position);
        mAdapter.setData(memberBeans);
        EventBus.getDefault().post(new RefreshGroupEvent(0, "", "", "0"));//0 代表不改变群聊
        EventBus.getDefault().post(new MemberListEvent(position, "", true));//通知成员已删除
    }

    @Override
    public void deleteSuccess(ArrayList<Integer> integerArrayList) {
        showMessage("删除成功！");

        // The loop walks backward so that each removal only shifts entries already visited. The
        // break moves on to the next index after a match. For example, with uids [1, 2, 3] and ids
        // {1, 3}: i=2 removes 3, i=1 keeps 2, i=0 removes 1, leaving [2].
        for (int i = memberBeans.size() - 1; i >= 0; i--) {
            for (int uid : integerArrayList) {
                if (memberBeans.get(i).getUid() == uid) {
                    memberBeans.remove(memberBeans.get(i));
                    Timber.e("本地删除" + uid);
                    break;
                }
            }
        }
        mAdapter.setData(memberBeans);
        EventBus.getDefault().post(new RefreshGroupEvent(0, "", "", "0"));//0 代表不改变群聊
        EventBus.getDefault().post(new MemberListEvent(integerArrayList, "", true));//通知成员已删除
    }

    @Override
    public void editNotifySuccess(NickNameBean bean, int position) {
        // The position refers to the adapter's possibly filtered list. indexOf maps it back to the
        // matching index in memberBeans, and the event below carries that full-list index.
        int index = memberBeans.indexOf(mAdapter.mItemList.get(position));
        memberBeans.get(index).uname = bean.grouptitle;
        mAdapter.setData(memberBeans);
        EventBus.getDefault().post(new MemberListEvent(index, bean.grouptitle, false));//通知昵称已修改
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
    }
}
