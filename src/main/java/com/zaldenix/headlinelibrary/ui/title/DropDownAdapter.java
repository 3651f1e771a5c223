/*
 * Lists type keys for a drop-down. Each row shows the type's localized name. A tap reports the
 * row's type to the delegate and then asks the delegate to collapse the drop-down.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The types offered in a title screen's drop-down. Picking one collapses the drop-down.
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.TypeHolder> {
    private final List<String> mTypes = new ArrayList<>();
    /**
     * While this is null, taps on a row do nothing and the drop-down stays open.
     */
    private OnItemClickListener mDelegate;

    public void setDelegate(OnItemClickListener delegate) {
        mDelegate = delegate;
    }

    public void setData(List<String> types) {
        // The list is cleared and refilled, so later changes to the caller's list do not change
        // the rows.
        mTypes.clear();
        mTypes.addAll(types);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_drop_down_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        holder.setItem(mTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;
        private String type;

        TypeHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.text_type);
            // The click reads the holder's current type field, so a recycled holder reports the
            // type that was bound to it most recently.
            itemView.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onTypeSelected(type);
                    // The selection is delivered before the collapse.
                    mDelegate.collapseDropDown();
                }
            });
        }

        void setItem(String type) {
            this.type = type;
            // The type key is turned into a string resource id through HeadlineType, and the row
            // shows that text.
            mNameTv.setText(HeadlineType.getHeadlineTypeNameId(type));
        }
    }

    public interface OnItemClickListener {
        void onTypeSelected(String type);

        void collapseDropDown();
    }
}
