/*
 * Shows a word lookup as a card. onSearch puts up a placeholder and clears the current word, then
 * onWordQueryResult fills in the word. The play and collect buttons act only while a word is set
 * and a delegate is present. The player comes from the delegate on each tap. The close button
 * fades the card out.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.play.Player;

/**
 * The card of a looked-up word: its pronunciation, definition, a play button for its sound, and a
 * button adding it to the user's word list.
 */
public class WordCard extends LinearLayout {

    /**
     * Supplied by the host: it provides the shared player and stores collected words. Until it is
     * set, play and collect do nothing.
     */
    public interface ActionDelegate {
        Player getPlayer();

        void collectWord(String word);
    }

    private final TextView mKeyTv;
    private final TextView mPronTv;
    private final TextView mDefTv;
    private ActionDelegate mDelegate;
    /**
     * This is null while a lookup is pending, which turns the play and collect buttons off.
     */
    private Word mWord;

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.headline_word_card, this, true);
        mKeyTv = findViewById(R.id.headline_word_key);
        mPronTv = findViewById(R.id.headline_word_pron);
        mDefTv = findViewById(R.id.headline_word_def);
        findViewById(R.id.headline_word_play).setOnClickListener(v -> playWord());
        findViewById(R.id.headline_word_collect).setOnClickListener(v -> {
            // Only the word's key is passed on, not the whole Word.
            if (mWord != null && mDelegate != null) mDelegate.collectWord(mWord.key);
        });
        findViewById(R.id.headline_word_close).setOnClickListener(v -> animateHide());
    }

    public void setActionDelegate(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows the card while the word is being looked up.
     */
    public void onSearch() {
        // The previous word is cleared so that taps during the search cannot play or collect it.
        mWord = null;
        mKeyTv.setText(R.string.headline_word_searching);
        mPronTv.setText("");
        mDefTv.setText("");
        // Alpha is reset so the card is fully opaque even if it was left faded.
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void onWordQueryResult(Word word) {
        mWord = word;
        mKeyTv.setText(word.key);
        // A pronunciation "ai" shows as "[ai]". A null or empty pronunciation shows nothing, with
        // no brackets.
        mPronTv.setText(TextUtils.isEmpty(word.pron) ? "" : "[" + word.pron + "]");
        mDefTv.setText(word.def);
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    public void animateHide() {
        // The card fades over 200 ms, then it is set to GONE and its alpha goes back to 1, so the
        // next time it is shown it is opaque.
        animate().alpha(0f).setDuration(200).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        }).start();
    }

    private void playWord() {
        // Nothing happens without a word, an audio URL or a delegate.
        if (mWord == null || TextUtils.isEmpty(mWord.audioUrl) || mDelegate == null) return;
        Player player = mDelegate.getPlayer();
        // The player is initialised with this word's URL on every tap, so it replays the current
        // word.
        player.initialize(mWord.audioUrl);
        player.prepareAndPlay();
    }
}
