/*
 * Dialog with a search field and a result list. Every edit reruns the fuzzy name search and
 * replaces the list. Confirm returns the typed text, and tapping a row returns that row's name;
 * both dismiss before notifying the listener. The constructor fetches the DBManager singleton, so
 * init must already have run. Queries run synchronously on the calling thread.
 */
package com.zaldenix.widget.unipicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UniversityPickerDialog extends Dialog {

    private String mDefaultQuery = "";
    private EditText mUniversityEdt;
    private RecyclerView mUniversityRecyclerView;

    private OnPickerResultListener mListener;
    private final DBManager mDBManager;
    private UniversityAdapter mAdapter;

    public UniversityPickerDialog(@NonNull Context context) {
        // Supplies a fixed default query so the list is populated as soon as the dialog opens.
        this(context, "北京");
    }

    public UniversityPickerDialog(@NonNull Context context, String defaultQuery) {
        super(context, R.style.UniPDialogTheme);
        mDefaultQuery = defaultQuery;
        // Throws NullPointerException if IUniversityPicker.init has not run yet.
        mDBManager = DBManager.getInstance();
        mAdapter = new UniversityAdapter();
        mAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unip_dialog_university);
        Window window = getWindow();
        // Called after setContentView so the dialog spans the screen width and its height wraps
        // the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mUniversityEdt = findViewById(R.id.edit_university);
        mUniversityRecyclerView = findViewById(R.id.recycler_university);

        findViewById(R.id.round_text_confirm).setOnClickListener(this::clickConfirm);
        findViewById(R.id.image_clear).setOnClickListener(this::clickClear);
        findViewById(R.id.text_cancel).setOnClickListener(this::clickCancel);

        // Fires on every change, including setText("") from the clear button. That empty search
        // matches all rows, so up to 60 are shown.
        mUniversityEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterUniversityChanged(s);
            }
        });

        mUniversityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUniversityRecyclerView.setAdapter(mAdapter);

        // The default query fills the list but not the text field, which starts empty; a null or
        // empty default skips the search.
        if (!TextUtils.isEmpty(mDefaultQuery)) {
            List<University> query = mDBManager.findUniversitiesByFuzzy(mDefaultQuery);
            mAdapter.setData(query);
        }

    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UniversityPickerDialog setOnPickerResultListener(OnPickerResultListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Accepts whatever non-empty text is typed, whether or not it matches a row. Empty text shows
     * a toast and leaves the dialog open.
     */
    private void clickConfirm(View v) {
        String uniName = mUniversityEdt.getText().toString();
        if (TextUtils.isEmpty(uniName)) {
            Toast.makeText(getContext(), R.string.unip_input_correct_name, Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.onResult(uniName);
        }
    }

    private void clickClear(View v) {
        mUniversityEdt.setText("");
    }

    private void clickCancel(View v) {
        dismiss();
    }

    private void afterUniversityChanged(Editable s) {
        String name = s.toString();
        List<University> query = mDBManager.findUniversitiesByFuzzy(name);
        mAdapter.setData(query);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor hands it to the adapter.
     */
    private UniversityAdapter.OnItemClickListener mItemClickListener = new UniversityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(University university) {
            dismiss();
            if (mListener != null) {
                mListener.onResult(university.name);
            }
        }
    };

    public interface OnPickerResultListener {
        void onResult(String universityName);
    }

}
