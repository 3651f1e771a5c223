/*
 * RecyclerView adapter listing words with their counts: each row inflates the word-detail layout
 * and shows a word next to its updateTimes value.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.WordDetail;

import java.util.ArrayList;
import java.util.List;

public class WordDetailAdapter extends RecyclerView.Adapter<WordDetailAdapter.WordHolder> {

    private List<WordDetail> mData = new ArrayList<>();

    /**
     * Keeps the given list reference rather than a copy and redraws every row; the list must not
     * be null, because getItemCount reads its size.
     */
    public void setData(List<WordDetail> dataList) {
        mData = dataList;
        notifyDataSetChanged();
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.iyum_intel_item_word_detail, viewGroup, false);
        return new WordHolder(view);
    }

    @Override
    public void onBindViewHolder(WordHolder wordHolder, int position) {
        wordHolder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class WordHolder extends RecyclerView.ViewHolder {

        TextView mWordTv;
        TextView mFrequencyTv;

        public WordHolder(View itemView) {
            super(itemView);

            mWordTv = itemView.findViewById(R.id.text_word);
            mFrequencyTv = itemView.findViewById(R.id.text_frequency);
        }

        public void setItem(WordDetail detail) {
            mWordTv.setText(detail.word);
            // updateTimes is turned into a string first, because setText with an int would be read
            // as a resource id.
            mFrequencyTv.setText(String.valueOf(detail.updateTimes));
        }
    }
}
