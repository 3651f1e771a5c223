/*
 * Screen for reposting either an article or an image or video post, adding the user's own comment.
 * One of two factory methods builds the launch Intent, and the IS_ART flag chosen there decides
 * which layout initView shows and which id, type and image submit sends. Submit prefixes "@author
 * " to the text and refuses input that StringUtils.isChinese accepts, pointing the user to the
 * translate button instead. After the presenter reports that the send succeeded, the screen
 * records a share via doingHandle when a feed id exists and closes once that returns; otherwise it
 * closes right away.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.StringUtils;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class PublishRepeatActivity extends BasicActivity implements PublishRepeatMvpView {
    /**
     * Intent extra keys, written by the two factory methods and read back in onCreate.
     */
    private static String ART_TYPE = "art_type", ART_ID = "art_id", ART_TITLE = "art_title",
            ART_IMAGE = "art_image", THUMB_IMAGE = "thumb_image", FORMER_NAME = "former_name",
            FEED_ID = "feed_id", IS_ART = "is_art";

    /**
     * All are filled from extras in onCreate; artId is set only by getArtIntent and halfImage only
     * by getImageIntent, so the other one stays null.
     */
    String artType, artId, artTitle, artImage, halfImage, authorName, feedId;
    boolean isArt;

    EditText etInput;
    LinearLayout lLShadow;
    RelativeLayout rlArt, rlImageDoing;
    ImageView ivBack, ivTitleImage, ivArtType, ivImage, mIvTranslate, ivSubmit;
    TextView tvText, tvFormerContent;

    private Context mContext;
    private PublishRepeatPresenter mPresenter;

    /**
     * Builds the Intent for reposting an image or video post: it sets IS_ART to false and puts no
     * ART_ID.
     */
    public static Intent getImageIntent(Context context, String artType, String artTitle,
                                        String artImage, String thumbImage, String formerName, String feedId) {
        Intent intent = new Intent(context, PublishRepeatActivity.class);
        intent.putExtra(ART_TYPE, artType);
        intent.putExtra(ART_TITLE, artTitle);
        intent.putExtra(ART_IMAGE, artImage);
        intent.putExtra(THUMB_IMAGE, thumbImage);
        intent.putExtra(FORMER_NAME, formerName);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_ART, false);
        return intent;
    }

    /**
     * Builds the Intent for reposting an article: it sets IS_ART to true and puts no THUMB_IMAGE.
     */
    public static Intent getArtIntent(Context context, String artType, String artTitle, String artId,
                                      String artImage, String formerName, String feedId) {
        Intent intent = new Intent(context, PublishRepeatActivity.class);
        intent.putExtra(ART_TYPE, artType);
        intent.putExtra(ART_ID, artId);
        intent.putExtra(ART_TITLE, artTitle);
        intent.putExtra(ART_IMAGE, artImage);
        intent.putExtra(FORMER_NAME, formerName);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_ART, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_repeat_personal);
        ivBack = findViewById(R.id.iv_back);
        etInput = findViewById(R.id.et_input);
        ivTitleImage = findViewById(R.id.iv_title_image);
        ivArtType = findViewById(R.id.iv_art_type);
        tvText = findViewById(R.id.tv_text);
        rlArt = findViewById(R.id.rl_art);
        ivSubmit = findViewById(R.id.iv_submit);
        mIvTranslate = findViewById(R.id.iv_translate);
        ivImage = findViewById(R.id.iv_image);
        tvFormerContent = findViewById(R.id.tv_former_content);
        rlImageDoing = findViewById(R.id.rl_image_doing);
        lLShadow = findViewById(R.id.ll_shadow);
        mContext = this;
        mPresenter = new PublishRepeatPresenter();
        // The presenter is attached before the listeners exist, so no click can reach it
        // unattached; onDestroy detaches it again.
        mPresenter.attachView(this);
        feedId = getIntent().getStringExtra(FEED_ID);
        artType = getIntent().getStringExtra(ART_TYPE);
        artId = getIntent().getStringExtra(ART_ID);
        artTitle = getIntent().getStringExtra(ART_TITLE);
        artImage = getIntent().getStringExtra(ART_IMAGE);
        authorName = getIntent().getStringExtra(FORMER_NAME);
        halfImage = getIntent().getStringExtra(THUMB_IMAGE);
        // Falls back to false when the extra is missing, which selects the image or video layout.
        isArt = getIntent().getBooleanExtra(IS_ART, false);
        // initView and initListener read the fields filled above, so they must run after them.
        initView();
        initListener();
    }

    private void initView() {
        // Article mode hides the image card and shows the article card with its title, cover image
        // and type icon.
        if (isArt) {
            rlImageDoing.setVisibility(View.GONE);
            rlArt.setVisibility(View.VISIBLE);
            tvText.setText("查看原文: " + artTitle);
            Glide.with(mContext).load(artImage)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 30,
                            0, RoundedCornersTransformation.CornerType.LEFT))
                    .placeholder(mContext.getResources().getDrawable(R.drawable.loading_personal))
                    .dontAnimate()
                    .into(ivTitleImage);
            // The type icon is chosen from artType by ArtTypeImageUtil.
            Drawable image = ArtTypeImageUtil.getArtImage(mContext, artType);
            ivArtType.setImageDrawable(image);
        } else {
            rlArt.setVisibility(View.GONE);
            rlImageDoing.setVisibility(View.VISIBLE);
            // In image mode the ART_TITLE extra is shown as the earlier post's text, beside its
            // image.
            tvFormerContent.setText(artTitle);
            Glide.with(mContext).load(artImage)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.loading_personal))
                    .dontAnimate()
                    .into(ivImage);
            // The shadow overlay is shown only when artType is exactly "video".
            if (artType.equals("video")) {
                lLShadow.setVisibility(View.VISIBLE);
            } else {
                lLShadow.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uid = IyuUserManager.getInstance().getUserId();
                String userName = IyuUserManager.getInstance().getUsername();
                String content = etInput.getText().toString();
                // The mention is added only to the text that is sent; for example, authorName
                // "abc" and input "hi" give "@abc hi".
                String tempContent = "@" + authorName + " " + content;
                // The check uses the trimmed input, while the text sent is untrimmed; when it
                // matches, nothing is sent and only the hint dialog appears.
                if (StringUtils.isChinese(etInput.getText().toString().trim())) {
                    showTransDialog();
                } else {
                    // An article repost sends its type, its id and the full image; an image post
                    // sends the literal id type "feedid" with feedId and the thumbnail.
                    if (isArt) {
                        mPresenter.sendRepeat(uid, userName, artType, artId, artTitle, tempContent, artImage);
                    } else {
                        mPresenter.sendRepeat(uid, userName, "feedid", feedId, artTitle, tempContent, halfImage);
                    }
                }
            }
        });
        mIvTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = etInput.getText().toString();
                // The literal "toenglish" is the translation type passed to the presenter.
                mPresenter.translate(word, "toenglish");
                // Both buttons stay disabled until onTranslateSuccess or showMessage enables them again.
                ivSubmit.setEnabled(false);
                mIvTranslate.setEnabled(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTransDialog() {
        // The positive button has no listener, so tapping it only closes the dialog.
        AlertDialog builder = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.hint_personal))
                .setMessage("为了营建良好的英语学习交流圈，请发送英语评论，点击下方的翻译按钮可以将内容翻译成英文")
                .setPositiveButton(getString(R.string.alert_btn_ok_personal), null).create();
        builder.show();
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext, message);
        ivSubmit.setEnabled(true);
        mIvTranslate.setEnabled(true);
    }

    @Override
    public void sendSuccess(String message) {
        // With a feed id, the share is recorded as action 4 for that post, and closing the screen
        // waits for the doingHandle callback.
        if (!TextUtils.isEmpty(feedId)) {
            mPresenter.doingHandle(4, Integer.parseInt(feedId));
        } else {
            // Without a feed id the share cannot be recorded, so the screen logs that, shows
            // success and closes.
            Timber.e("分享统计失败！");
            showMessage("分享成功！");
            finish();
        }
    }

    @Override
    public void onTranslateSuccess(String translate) {
        // Replaces the whole input with the translated text.
        etInput.setText(translate);
        ivSubmit.setEnabled(true);
        mIvTranslate.setEnabled(true);
    }

    @Override
    public void doingHandle(DoingHandleResult data, int type) {
        showMessage("分享成功！");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels the tracked send or share-record request.
        mPresenter.detachView();
    }
}
