/*
 * A bottom-sheet wheel picker: the caller sets a list of strings, optionally a start position and
 * whether the wheel loops, plus a confirm listener, then shows it. Settings made before the
 * dialog's content exists are kept in fields and applied in onCreate. Once mLoopView exists, each
 * setter also pushes its value straight to it. Confirm reports the selected text and its index and
 * closes the dialog; cancel only closes it.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldenix.module.intelligence.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

public class PickerDialog extends BottomSheetDialog {

    public interface OnConfirmListener {

        void onConfirm(String content, int selectedPosition);
    }

    LoopView mLoopView;

    private List<String> data;
    private boolean loopData = true;
    private int selectedPosition;

    private OnConfirmListener mListener;

    /**
     * Stretches the sheet window to full width, lets its height wrap the content and removes the
     * decor view's padding.
     */
    public PickerDialog(Context context) {
        super(context);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyum_intel_dialog_picker);

        mLoopView = findViewById(R.id.loopView);

        findViewById(R.id.round_text_confirm).setOnClickListener(this::clickConfirm);
        findViewById(R.id.round_text_cancel).setOnClickListener(this::clickCancel);

        // Applies the values stored by setters that were called before the content view existed.
        if (data != null) mLoopView.setItems(data);
        if (selectedPosition >= 0) mLoopView.setCurrentPosition(selectedPosition);
        if (!loopData) mLoopView.setNotLoop();
        mLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps selectedPosition in step with the wheel as the user scrolls.
                selectedPosition = index;
            }
        });
    }

    /**
     * The index comes from the wheel itself, not from selectedPosition. The dialog is dismissed
     * before the listener runs, so the listener works with a closed dialog.
     */
    void clickConfirm(View view) {

        String selected = data.get(mLoopView.getSelectedItem());

        dismiss();
        if (mListener != null) {
            mListener.onConfirm(selected, mLoopView.getSelectedItem());
        }
        
    }

    void clickCancel(View view) {
        dismiss();
    }

    public PickerDialog setData(List<String> data) {
        this.data = data;
        if (mLoopView != null)
            mLoopView.setItems(data);
        return this;
    }

    /**
     * Only false reaches a live LoopView; true is just stored for onCreate to use if it has not
     * run yet.
     */
    public PickerDialog setLoopData(boolean loopData) {
        this.loopData = loopData;
        if (mLoopView != null && !loopData)
            mLoopView.setNotLoop();
        return this;
    }

    public PickerDialog setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        if (mLoopView != null)
            mLoopView.setCurrentPosition(pos);
        return this;
    }

    public PickerDialog setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }




}
