/*
 * Shows a dialog at the bottom of the screen, full width, where the user types a comment or a
 * reply, then hands the text to the ActionDelegate given by the caller. The delegate decides
 * whether the translate button appears and whether Chinese characters block sending. Translation
 * is a round trip. Tapping the icon with Chinese text asks the delegate to translate it, and
 * setTranslateResult puts the English into the box. Another tap restores the Chinese if the
 * English was left unchanged. setCommentToReply must be called before the dialog is first created
 * for the reply hint to show.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Comment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论输入对话框
 */
public class InputCommentDialog extends Dialog {
    ImageView ivTrans;
    EditText mCommentEdt;

    /**
     * The comment being replied to, or null when not replying. It is passed unchanged to
     * ActionDelegate.send.
     */
    private Comment commentToReply;
    private final ActionDelegate mDelegate;

    /**
     * Set once Chinese text has been sent for translation and never cleared. Together with
     * contentCH and contentEnglish, it lets translate switch the box back to the original Chinese.
     */
    private boolean isTranslate;
    private String contentEnglish;
    private String contentCH;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            s.toString().trim().length();
        }
    };

    public InputCommentDialog(Context context, ActionDelegate delegate) {
        super(context, R.style.HeadlineDialog);
        Window window = getWindow();

        // Zero decor padding plus MATCH_PARENT width lets the dialog span the screen edge to edge
        // at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mDelegate = delegate;
    }

    /**
     * Returns this for chaining. The hint is read only in onCreate, so a value set after the
     * dialog is first created leaves the hint unchanged.
     */
    public InputCommentDialog setCommentToReply(Comment commentToReply) {
        this.commentToReply = commentToReply;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_dialog_input_comment);

        mCommentEdt = findViewById(R.id.edit_comment);
        ivTrans = findViewById(R.id.iv_trans);
        ivTrans.setOnClickListener(this::translate);

        findViewById(R.id.button_send).setOnClickListener(this::send);

        // The translate icon is shown only for English-type comments.
        ivTrans.setVisibility(mDelegate.isEnglishType() ? View.VISIBLE : View.GONE);
        mCommentEdt.addTextChangedListener(mTextWatcher);
        if (commentToReply != null) {
            mCommentEdt.setHint("reply to " + commentToReply.getUsername());
        }
    }

    void send(View view) {
        String content = mCommentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // Input made only of whitespace counts as empty. The dialog stays open with an error
            // shown on the field.
            mCommentEdt.setError(getContext().getString(R.string.headline_comment_empty_warn));
            return;
        }

        //英语类型的评论必须是英文，如果是中文则弹出提示并且不提交
        if (mDelegate.isEnglishType()){
            boolean result = isContainChinese(content);
            // For English-type comments, any Chinese character blocks sending and keeps the dialog
            // open. In every other case the dialog is dismissed before the delegate sends.
            if (result){
                Toast.makeText(getContext(), "推荐输入英文评论", Toast.LENGTH_SHORT).show();
            }else{
                dismiss();
                mDelegate.send(content, commentToReply);
            }
        }else{
            dismiss();
            mDelegate.send(content, commentToReply);
        }

    }

    /**
     * Needs onCreate to have run first, since it writes to mCommentEdt and ivTrans. The returned
     * text is stored as given, without trimming.
     */
    public void setTranslateResult(String result) {
        this.contentEnglish = result;
        mCommentEdt.setText(result);
        ivTrans.setImageResource(R.drawable.headline_ic_en_ch);
    }

    private void translate(View view) {
        String content = mCommentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //判断是否输入是中文
        boolean result = isContainChinese(content);
        // Example: the user types 你好 and taps the icon, which stores 你好 in contentCH and asks the
        // delegate to translate. After setTranslateResult("Hello"), another tap finds no Chinese,
        // sees the text equal to contentEnglish and puts 你好 back. The input is trimmed but
        // contentEnglish is not, so a result with surrounding spaces never matches. Any edit to
        // the English also stops the switch back.
        if (result) {
            //是中文
            isTranslate = true;
            contentCH = content;
            mDelegate.translate(content);
        } else {
            //非中文,判断是否点击过翻译键
            if (isTranslate) {
                //点击过，判断输入内容是否和翻译得到的内容一致
                if (content.equals(contentEnglish)) {
                    //一致
                    mCommentEdt.setText(contentCH);
                    ivTrans.setImageResource(R.drawable.headline_ic_ch_en);
                }
            }
        }
    }

    /**
     * Matches any character from U+4E00 to U+9FA5, and find succeeds at the first one anywhere in
     * the string. So "ok 好" counts as Chinese, while Chinese punctuation alone, such as "，", does
     * not.
     */
    private boolean isContainChinese(String str) {
        //第一步：定义匹配汉字的规则
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        //第二步：得到该字符串的匹配器
        Matcher matcher = pattern.matcher(str);
        //第三步：查找字符串中是否含有匹配的字符
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 对话框界面操作代理
     */
    interface ActionDelegate {
        /**
         * 发送评论
         *
         * @param comment        评论内容
         * @param commentToReply 回复给谁的评论
         */
        void send(String comment, Comment commentToReply);

        /**
         * 翻译评论
         *
         * @param comment 评论内容
         */
        void translate(String comment);

        /**
         * 是否是英语评论
         */
        boolean isEnglishType();
    }
}
