/*
 * Lets the user apply to join the group whose id arrives in the launching intent. It collects a
 * typed answer and passes it to the presenter, along with the current user's id, username and a
 * default avatar URL. The presenter replies through onApplySucceed or onApplyFailed. On success
 * the screen posts a refresh event on the default EventBus and closes. The presenter is attached
 * in onPostCreate and detached in onDestroy, so its callbacks only reach the screen between those
 * two points.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 加入小组申请页
 */
public class GroupApplyActivity extends BasicActivity implements GroupApplyMVPView {

    TextView mSendTv;
    TextView mQuestionTv;
    EditText mAnswerEdt;

    private String mGroupId;

    private GroupApplyPresenter mPresenter;

    /**
     * The group id travels under the "id" extra, which onCreate reads back, so both keys must stay
     * the same.
     */
    public static Intent buildIntent(Context context, String groupId) {
        Intent intent = new Intent(context, GroupApplyActivity.class);
        intent.putExtra("id", groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_group_apply);

        mSendTv = findViewById(R.id.tv_send);
        mQuestionTv = findViewById(R.id.tv_question);
        mAnswerEdt = findViewById(R.id.et_answer);

        mSendTv.setOnClickListener(this::clickSend);
        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);

        // This is null if the activity was started without that extra, and it goes into the form
        // body unchecked.
        mGroupId = getIntent().getStringExtra("id");

        mPresenter = new GroupApplyPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter's detach also disposes any pending request, so a reply that arrives after
        // the screen closes is dropped.
        mPresenter.detachView();
    }

    private void clickSend(View view) {
        String answer = mAnswerEdt.getText().toString();
        // An answer made only of whitespace counts as empty and just shows a toast, but a valid
        // answer is sent untrimmed.
        if (!answer.trim().isEmpty()) {
            // Blocks repeat sends while a request is running; onApplyFailed re-enables the button,
            // and success finishes the screen instead.
            mSendTv.setClickable(false);
            // The image is always the fixed default avatar on the static1 host of
            // CommonVars.domain, never the user's own picture.
            String url = "http://static1." + CommonVars.domain + "/uc_server/images/noavatar_middle.jpg";
            int uid = IyuUserManager.getInstance().getUserId();
            String username = IyuUserManager.getInstance().getUsername();
            mPresenter.getGroupInfo(uid, mGroupId, username, url, answer);
        } else {
            showToast("请输入你的回答");
        }
    }

    private void clickBack(View view) {
        finish();
    }

    private void showToast(String content) {
        ToastFactory.showShort(this, content);
    }

    @Override
    public void onApplySucceed() {
        showToast("申请成功！请等待审核");

        // Posted before finish so listeners can reload group data; the constructor arguments are
        // fixed values.
        EventBus.getDefault().post(new RefreshGroupEvent(0, "", "", "0"));
        finish();
    }

    @Override
    public void onApplyFailed() {
        showToast("获取数据失败，请稍后再试!");
        mSendTv.setClickable(true);
    }
}
