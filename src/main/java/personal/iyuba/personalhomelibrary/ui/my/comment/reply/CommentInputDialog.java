/*
 * Bottom-anchored dialog where the user types a comment or reply of up to 200 characters. The text
 * is either handed to caller-supplied sender callbacks or first routed through DialogPresenter for
 * translation. Callers configure it with setCommentSender or setCommentReplySender, plus sendType
 * and sendID, before the user presses send. A text watcher keeps the send button's enabled state,
 * its label and the remaining-count hint in step with the input. When the text is judged Chinese,
 * pressing send asks the presenter for an English translation. The presenter answers through
 * onTranslateSuccess, onBadInfo or showMessage, and each of these makes the button clickable
 * again.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import personal.iyuba.personalhomelibrary.utils.StringUtils;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class CommentInputDialog extends Dialog implements DialogMvpView {

    /**
     * Maximum trimmed length that clickSend accepts; it is also the starting value of the
     * remaining-characters hint.
     */
    private static final int LIMIT = 200;

    TextView mLeftHintTv;
    EditText mContentEdt;
    Button mSendBtn;
    /**
     * Loaded from resources in onCreate, so it is null until the dialog has been shown once.
     */
    String mReplyPrefix;
    private DialogPresenter mPresenter;

    private CommentSender mSender;
    private String mUpId;
    private String mGrade;
    private String mName;
    private int mVoaId;

    public static final int SEND_TO_COMMENT = 201;
    public static final int SEND_TO_SEND = 202;
    /**
     * Chooses which CommentSender method clickSend calls: SEND_TO_COMMENT calls send(content), and
     * any other value calls sendSend with the upId, grade and name stored by sendID.
     */
    private int mSendType = SEND_TO_COMMENT;//默认传递到评论

    private CommentReplySender mReplySender;
    private String mBackId;

    public CommentInputDialog(Context context) {
        super(context, R.style.BottomDialog_personal);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置对话框靠底部
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);// 设置对话框左右居中

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        // The presenter is attached here so that its translation results reach this dialog through
        // the DialogMvpView callbacks.
        mPresenter = new DialogPresenter();
        mPresenter.attachView(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_comment_personal);

        mContentEdt = findViewById(R.id.edit_comment);
        mSendBtn = findViewById(R.id.button_send);
        mLeftHintTv = findViewById(R.id.text_left_hint);

        mSendBtn.setOnClickListener(this::clickSend);

        mReplyPrefix = getContext().getResources().getString(R.string.reply_personal);

        mContentEdt.addTextChangedListener(mTextWatcher);

        mSendBtn.setEnabled(false);//初始禁用发送按钮

        // Formats LIMIT itself, so a fresh dialog shows 200 characters remaining.
        String hint = getContext().getString(R.string.comment_left_hint_personal, LIMIT);
        mLeftHintTv.setText(hint);//提示语
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts trimmed characters, so input made only of spaces keeps the button disabled.
            // Example: 180 characters give a hint of 20 remaining; 250 give 0 because negative
            // values are clamped, and clickSend then rejects that text.
            int number = s.toString().trim().length();
            if (number == 0) {//实际上没有输入，禁用发送按钮
                mSendBtn.setEnabled(false);
            } else {//输入了文字
                mSendBtn.setEnabled(true);

                //大于0，显示还可输入多少字
                int left = LIMIT - number;
                String hint;
                if (left > 0) {
                    hint = getContext().getString(R.string.comment_left_hint_personal, left);
                } else {
                    hint = getContext().getString(R.string.comment_left_hint_personal, 0);
                }
                mLeftHintTv.setText(hint);
            }
            // Uses the same isChinese check as clickSend, so the button reads translate exactly
            // when pressing it will start a translation instead of sending.
            if (!StringUtils.isChinese(s.toString().trim())) {
                mSendBtn.setText(getContext().getString(R.string.comment_send_personal));
            } else {
                mSendBtn.setText(getContext().getString(R.string.comment_translate_personal));
            }
        }
    };

    /**
     * Returns this so the setters can be chained before the dialog is shown.
     */
    public CommentInputDialog setCommentSender(CommentSender sender) {
        this.mSender = sender;
        return this;
    }

    public CommentInputDialog setCommentReplySender(CommentReplySender sender, String backId, int voaId) {
        this.mReplySender = sender;
        this.mBackId = backId;
        this.mVoaId = voaId;
        return this;
    }

    public void sendType(int sendType) {
        this.mSendType = sendType;
    }

    public void sendID(String upId, String grade, String name) {
        this.mUpId = upId;
        this.mGrade = grade;
        this.mName = name;
    }

    /**
     * show() must come first, because the views are looked up in onCreate, which runs on the first
     * show; before that, mContentEdt is null.
     */
    public void replyToSomeone(String name) {
        this.show();

        mContentEdt.findFocus();
        mContentEdt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mContentEdt, 0);

        // Prefills the reply prefix, the name and a colon, then moves the cursor to the end; this
        // prefix counts toward LIMIT.
        mContentEdt.setText(mReplyPrefix + name + ":");
        mContentEdt.setSelection(mContentEdt.length());
    }

    void clickSend(View v) {
        // Checks run in order: empty text, then text over LIMIT, then the translate-or-send
        // choice; only the last branch can close the dialog.
        String content = mContentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "评论不可为空!", Toast.LENGTH_SHORT).show();
        } else if (content.length() > LIMIT) {
            Toast.makeText(getContext(), "评论超出限制,最大长度" + LIMIT + "!", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isChinese(mContentEdt.getText().toString().trim())) {
                // Sends the untrimmed text for translation and blocks further clicks until the
                // presenter reports back; the dialog stays open.
                mPresenter.translate(mContentEdt.getText().toString(), "toenglish");
                mSendBtn.setClickable(false);
            } else {
                // content has already been captured, so the field can be cleared before dispatch;
                // if both senders are set, both receive the same text.
                mContentEdt.setText("");
                if (mSender != null) {
                    if (mSendType == SEND_TO_COMMENT) {
                        mSender.send(content);
                    } else {
                        mSender.sendSend(content, mUpId, mGrade, mName);
                    }
                }
                if (mReplySender != null) {
                    mReplySender.sendSend(content, mBackId, mVoaId);
                }
                dismiss();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(getContext(), msg);
        mSendBtn.setClickable(true);
    }

    @Override
    public void onTranslateSuccess(String content) {
        // Replacing the text fires the watcher, which recomputes the hint; the label is then
        // forced to send so the next press submits the translation.
        mContentEdt.setText(content);
        mSendBtn.setText(getContext().getString(R.string.comment_send_personal));
        mSendBtn.setClickable(true);
    }

    @Override
    public void onBadInfo(String word) {
        showDialog("以下词语属于违禁词:\n" + word);
    }

    private void showDialog(String wordString) {
        new AlertDialog.Builder(Objects.requireNonNull(getContext()), R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getContext().getString(R.string.tips_personal)).setMessage(wordString)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
        // Clears the rejected text and makes the button clickable again while the alert stays on
        // top of the dialog.
        mContentEdt.setText("");
        mSendBtn.setClickable(true);
    }

    public interface CommentSender {
        void send(String content);

        void sendSend(String content, String upId, String grade, String name);
    }

    public interface CommentReplySender {
        void sendSend(String content, String backId, int voaId);
    }
}
