/*
 * Shows and edits a learner's current and target English levels, each split into an overall level
 * plus listening-speaking and reading-writing levels. After creation the activity attaches a
 * LearnGoalPresenter and asks it to load data for the current user id. The presenter answers
 * through the LearnGoalMvpView callbacks, and onEditInfoLoaded keeps the returned EditInfo that
 * all six picker handlers later write into. Each row opens the one shared PickerDialog, whose
 * confirm callback stores the chosen level in EditInfo and shows its name. The commit button turns
 * EditInfo into a key-value pair and hands it, with the user id, to the presenter.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.Arrays;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LearningGoalActivity extends AppCompatActivity implements LearnGoalMvpView {

    public static Intent buildIntent(Context context) {
        return new Intent(context, LearningGoalActivity.class);
    }

    Toolbar mToolbar;
    View mTopBG;
    ImageView mUserIv;
    TextView mUsernameTv;

    TextView mCurrentLevelTv;
    TextView mCurrentLSTv;
    TextView mCurrentRWTv;

    TextView mTargetLevelTv;
    TextView mTargetLSTv;
    TextView mTargetRWTv;

    /**
     * One dialog instance is reused by all six rows; each click replaces its item list and confirm
     * listener before showing it.
     */
    private PickerDialog mPickerDialog;
    private WaitDialog waitingDialog;
    /**
     * Holds the editable levels; it is assigned only in onEditInfoLoaded, so the click handlers
     * and clickCommit rely on that callback having run first.
     */
    private EditInfo mEditInfo;

    LearnGoalPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iyum_intel_activity_learning_goal);

        mToolbar = findViewById(R.id.toolbar);
        mTopBG = findViewById(R.id.top_bg);
        mUserIv = findViewById(R.id.image_user);
        mUsernameTv = findViewById(R.id.text_username);

        mCurrentLevelTv = findViewById(R.id.text_current_eng_level);
        mCurrentLSTv = findViewById(R.id.text_current_ls_level);
        mCurrentRWTv = findViewById(R.id.text_current_rw_level);

        mTargetLevelTv = findViewById(R.id.text_target_eng_level);
        mTargetLSTv = findViewById(R.id.text_target_ls_level);
        mTargetRWTv = findViewById(R.id.text_target_rw_level);

        findViewById(R.id.relative_current_level_container).setOnClickListener(this::clickCurrentEng);
        findViewById(R.id.relative_target_eng_level_container).setOnClickListener(this::clickTargetEng);
        findViewById(R.id.relative_current_ls_container).setOnClickListener(this::clickCurrentLS);
        findViewById(R.id.relative_current_rw_container).setOnClickListener(this::clickCurrentRW);
        findViewById(R.id.relative_target_ls_level_container).setOnClickListener(this::clickTargetLS);
        findViewById(R.id.relative_target_rw_level_container).setOnClickListener(this::clickTargetRW);

        findViewById(R.id.button_commit).setOnClickListener(this::clickCommit);

        setSupportActionBar(mToolbar);

        // Built once here, then only shown or dismissed by setLoadingDialog as the presenter asks.
        waitingDialog = new WaitDialog(this).setContent(getString(R.string.iyum_intel_loading));
        mPickerDialog = new PickerDialog(this);

        mTopBG.setBackground(new GoalBGDrawable(getResources().getColor(R.color.colorPrimary)));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.iyum_intel_learn_goal_title);

        // The header is filled straight from IyuUserManager, apart from the presenter's load.
        setUserViews(IyuUserManager.getInstance().getUserId(),
                IyuUserManager.getInstance().getUsername());

        // The view is attached before init so that the presenter's loading, error and
        // onEditInfoLoaded callbacks have a view to reach; onDestroy detaches it again.
        mPresenter = new LearnGoalPresenter();
        mPresenter.attachView(this);
        
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; the event still goes on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The overall rows use the LEVEL_ALL list while the four skill rows use LEVEL_PART. Picker
     * positions start at 0 but stored levels start at 1, so choosing the third entry (position 2)
     * stores 3. Only the field and label change here; nothing is sent until clickCommit.
     */
    void clickCurrentEng(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_ALL)).setOnConfirmListener((name, position) -> {
            mEditInfo.currentEngLevel = position + 1;
            mCurrentLevelTv.setText(name);
        }).show();
    }

    void clickTargetEng(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_ALL)).setOnConfirmListener((name, position) -> {
            mEditInfo.targetEngLevel = position + 1;
            mTargetLevelTv.setText(name);
        }).show();
    }

    /**
     * Same pattern as clickCurrentEng, but over LEVEL_PART and writing currentListenSpeakLevel;
     * the three handlers below differ only in the field and label they update.
     */
    void clickCurrentLS(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_PART)).setOnConfirmListener((name, position) -> {
            mEditInfo.currentListenSpeakLevel = position + 1;
            mCurrentLSTv.setText(name);
        }).show();
    }

    void clickCurrentRW(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_PART)).setOnConfirmListener((name, position) -> {
            mEditInfo.currentReadWriteLevel = position + 1;
            mCurrentRWTv.setText(name);
        }).show();
    }

    void clickTargetLS(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_PART)).setOnConfirmListener((name, position) -> {
            mEditInfo.targetListenSpeakLevel = position + 1;
            mTargetLSTv.setText(name);
        }).show();
    }

    void clickTargetRW(View view) {
        mPickerDialog.setData(Arrays.asList(EditInfo.LEVEL_PART)).setOnConfirmListener((name, position) -> {
            mEditInfo.targetReadWriteLevel = position + 1;
            mTargetRWTv.setText(name);
        }).show();
    }

    /**
     * Sends whatever EditInfo holds at this moment, including levels left unchanged on this visit;
     * buildKeyValuePair supplies both strings passed to update.
     */
    void clickCommit(View view) {
        Pair<String, String> result = mEditInfo.buildKeyValuePair();
        mPresenter.update(IyuUserManager.getInstance().getUserId(), result.first, result.second);
    }


    /**
     * The avatar URL is built from CommonVars.domainLong and the uid; Glide decodes it as a bitmap
     * and crops it to a circle before placing it in mUserIv.
     */
    private void setUserViews(int uid, String username) {
        String url = "http://api." + CommonVars.domainLong +
                "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=big";
        Glide.with(this)
                .load(url)
                .asBitmap()
                .transform(new CropCircleTransformation(this))
                .into(mUserIv);
        mUsernameTv.setText(username);
    }
    
    /**
     * Refreshes all six labels from EditInfo's getters after a load, whereas a picker confirm
     * updates only its own label.
     */
    public void setText(EditInfo editInfo){
        mCurrentLevelTv.setText(editInfo.getCurrentEngLevel());
        mCurrentLSTv.setText(editInfo.getCurrentListenSpeakLevel());
        mCurrentRWTv.setText(editInfo.getCurrentReadWriteLevel());

        mTargetLevelTv.setText(editInfo.getTargetEngLevel());
        mTargetLSTv.setText(editInfo.getTargetListenSpeakLevel());
        mTargetRWTv.setText(editInfo.getTargetReadWriteLevel());
    }


    @Override
    public void setLoadingDialog(boolean visible) {
        if (visible) {
            waitingDialog.show();
        } else {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        // The alert can't be closed by back or an outside touch; its only button dismisses it and
        // then finishes the activity, so any error the presenter reports ends the screen.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.alert)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LearningGoalActivity.this.finish();
                    }
                }).create().show();
    }

    @Override
    public void onEditInfoLoaded(EditInfo editInfo) {
        mEditInfo = editInfo;
        setText(mEditInfo);
    }
}
