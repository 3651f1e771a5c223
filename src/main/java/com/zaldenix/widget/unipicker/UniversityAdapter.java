/*
 * RecyclerView adapter that shows each university's province and name. setData replaces the list
 * and refreshes every row. Each holder remembers the University it was last bound to, so a tap
 * reports that record to the registered listener.
 */
package com.zaldenix.widget.unipicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UniversityAdapter extends RecyclerView.Adapter<UniversityAdapter.UniversityHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<University> mData = new ArrayList<>();

    /**
     * Keeps the given list itself and redraws all rows; it must not be null, because getItemCount
     * calls size() on it.
     */
    public void setData(List<University> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public UniversityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new UniversityHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.unip_item_university, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull UniversityHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * An inner class, so click reads whichever listener the adapter holds at the moment of the
     * tap.
     */
    class UniversityHolder extends RecyclerView.ViewHolder {
        private TextView mProvinceTv;
        private TextView mNameTv;

        private University university;

        public UniversityHolder(View itemView) {
            super(itemView);

            mProvinceTv = itemView.findViewById(R.id.province);
            mNameTv = itemView.findViewById(R.id.schoolname);

            // Registered once, when the holder is created; rebinding a recycled holder only swaps
            // the university field that click reports.
            itemView.setOnClickListener(this::click);
        }

        public void setItem(University university) {
            this.university = university;

            mProvinceTv.setText(university.province);
            mNameTv.setText(university.name);
        }

        /**
         * Checked at click time, so a listener set after the rows exist still receives taps.
         */
        private void click(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(university);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(University university);
    }
}
