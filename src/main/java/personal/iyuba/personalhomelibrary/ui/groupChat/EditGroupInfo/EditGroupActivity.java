/*
 * Shows a group's avatar, name and description taken from the launch intent, and sends each row
 * tap to another screen: the text editor with a mode number (0 from the name row, 1 from the
 * description row, 2 from the change-image row) or the member manager. The activity registers on
 * PersonBus at the end of onCreate and unregisters in onDestroy. While it is registered, a
 * RefreshGroupEvent with a nonzero group id rewrites the shown name and description, and also the
 * avatar when the event carries a non-empty image.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText.EditGroupTextActivity;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 编辑群聊界面
 */
public class EditGroupActivity extends BasicActivity {
    ImageView ivBack;
    ImageView ivEditImage;
    ImageView civGroupUser;
    RelativeLayout rlChangeImage;
    TextView tvGroupName;
    RelativeLayout rlGroupName;
    TextView tvGroupTip;
    RelativeLayout rlGroupExplain;
    RelativeLayout rlMemberManage;
    private Context mContext;
    private int mGroupId;
    private String mGroupImage;
    private String mGroupName;
    private String mGroupDesc;

    /**
     * Packs the launch extras. The description is stored under the key "groupTip", and
     * getIntentData reads it back under that same key, so the two must change together.
     */
    public static Intent getIntent(Context context, int groupId, String groupImage, String groupName, String groupDesc) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupImage", groupImage);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupTip", groupDesc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is bound before setView and setListener run. Bus registration comes last, so
        // an event can only arrive once the views it writes to exist.
        setContentView(R.layout.personal_activity_edit_group);
        ivBack = findViewById(R.id.iv_back);
        ivEditImage = findViewById(R.id.iv_edit_image);
        civGroupUser = findViewById(R.id.civ_group_user);
        rlChangeImage = findViewById(R.id.rl_change_image);
        tvGroupName = findViewById(R.id.tv_group_name);
        rlGroupName = findViewById(R.id.rl_group_name);
        tvGroupTip = findViewById(R.id.tv_group_tip);
        rlGroupExplain = findViewById(R.id.rl_group_explain);
        rlMemberManage = findViewById(R.id.rl_member_manage);
        mContext = this;
        getIntentData();
        setView();
        setListener();
        PersonBus.BUS.register(this);
    }

    private void getIntentData() {
        // A missing groupId falls back to 0. onEvent treats 0 as "no group change", so events for
        // this screen need a nonzero id.
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mGroupImage = getIntent().getStringExtra("groupImage");
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupDesc = getIntent().getStringExtra("groupTip");
    }

    private void setView() {
        tvGroupName.setText(mGroupName);
        tvGroupTip.setText(mGroupDesc);
        // Glide decodes the image as a bitmap, crops it to a circle and shows the round
        // placeholder until the load completes. dontAnimate stops a fade, so the image swaps in
        // directly.
        Glide.with(mContext)
                .load(mGroupImage)
                .asBitmap()
                .placeholder(R.drawable.avatar_round_personal)
                .transform(new CropCircleTransformation(this))
                .dontAnimate()
                .into(civGroupUser);
    }

    private void setListener() {
        rlChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields passed here keep their launch values, because onEvent updates only
                // the views. The editor therefore always opens with what this screen was started
                // with.
                startActivity(EditGroupTextActivity.getIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 2));
            }
        });
        rlGroupExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditGroupTextActivity.getIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 1));
            }
        });
        rlGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EditGroupTextActivity.getIntent(mContext, mGroupId, mGroupImage, mGroupName, mGroupDesc, 0));
            }
        });
        rlMemberManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MemberManageActivity.getIntent(mContext, mGroupId));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity gets no further bus
        // events.
        PersonBus.BUS.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshGroupEvent refreshGroupEvent) {
        // Events with group id 0 are ignored entirely. MemberManageActivity posts that value to
        // mean the group info itself did not change.
        if (refreshGroupEvent.groupId != 0) {
            tvGroupName.setText(refreshGroupEvent.groupName);
            tvGroupTip.setText(refreshGroupEvent.groupDesc);
            //更改本地的群头像
            if (!refreshGroupEvent.groupImg.isEmpty()) {
                Glide.with(mContext)
                        .load(refreshGroupEvent.groupImg)
                        .asBitmap()
                        .placeholder(R.drawable.avatar_round_personal)
                        .transform(new CropCircleTransformation(this))
                        .dontAnimate()
                        .into(civGroupUser);
            }
        }
    }
}
