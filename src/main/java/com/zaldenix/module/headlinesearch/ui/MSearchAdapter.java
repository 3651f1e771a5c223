/*
 * RecyclerView adapter that shows each SearchType as a button and reports taps through an optional
 * listener. setData replaces the whole list and redraws it. Each TypeHolder remembers the type it
 * was last bound to, so a click reports that type.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.headlinesearch.R;

import java.util.ArrayList;
import java.util.List;

public class MSearchAdapter extends RecyclerView.Adapter<MSearchAdapter.TypeHolder> {
    public interface OnItemClickListener {
        void onItemClick(SearchType type);
    }

    private List<SearchType> types = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<SearchType> types) {
        // The caller's list is kept by reference. It starts as an empty list, so getItemCount is 0
        // before any data arrives.
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headlinesearch_item_m_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        holder.setItem(types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        private SearchType type;

        Button mTypeBtn;

        public TypeHolder(View itemView) {
            super(itemView);
            mTypeBtn = itemView.findViewById(R.id.button_type);
            // The click handler is set once per holder. A recycled holder gets its new type
            // through setItem instead.
            mTypeBtn.setOnClickListener(this::click);
        }

        public void setItem(SearchType item) {
            this.type = item;
            mTypeBtn.setText(item.name);
        }

        void click(View view) {
            // Clicks that come before a listener is registered are ignored.
            if (mListener != null) {
                mListener.onItemClick(type);
            }
        }

    }
}
