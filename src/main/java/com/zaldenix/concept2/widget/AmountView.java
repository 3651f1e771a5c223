/*
 * Keeps a positive whole number in the bound text view. Each button click reads the shown text,
 * adds its step and writes the result back, so the text itself is the only record of the amount.
 */
package com.zaldenix.concept2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldenix.concept2.databinding.ViewAmountBinding;

/**
 * An amount picker (view_amount): minus and plus buttons around the amount, which stays at least 1.
 */
public class AmountView extends LinearLayout {
    private final ViewAmountBinding mBinding;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewAmountBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.btnDecrease.setOnClickListener(v -> change(-1));
        mBinding.btnIncrease.setOnClickListener(v -> change(1));
    }

    /**
     * Reading the text on each click means a value set elsewhere is picked up. Unreadable text
     * counts as 1, so "abc" plus one shows 2, and the max keeps 1 minus one at 1.
     */
    private void change(int delta) {
        int amount;
        try {
            amount = Integer.parseInt(mBinding.tvNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 1;
        }
        mBinding.tvNum.setText(String.valueOf(Math.max(1, amount + delta)));
    }
}
