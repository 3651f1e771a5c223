package com.zaldenix.concept2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldenix.concept2.databinding.WordcardBinding;

/**
 * The word card (wordcard): a looked-up word with its pronunciation and definition; its close
 * button hides it.
 */
public class WordCard extends LinearLayout {

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        WordcardBinding binding = WordcardBinding.inflate(LayoutInflater.from(context), this, true);
        // Close only hides the card with GONE. It stays in the layout and shows again when set
        // back to VISIBLE.
        binding.wordClose.setOnClickListener(v -> setVisibility(GONE));
    }
}
