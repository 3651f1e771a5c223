/*
 * Binds mini video items, taken from the inherited data list, to rows with a thumbnail and title.
 * A tap turns the adapter position into an index in data through the delegate, then opens that
 * video's content screen with the delegate's page size and language.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniContentActivity;

/**
 * Mini video titles; tapping one opens it in its content screen.
 */
public class VideoMiniTitleAdapter extends TitleBaseAdapter<VideoMiniData, VideoMiniTitleAdapter.Holder> {
    /**
     * The host supplies this at construction, and it cannot be replaced afterwards.
     */
    private final ActionDelegate mDelegate;

    public interface ActionDelegate {
        /**
         * This maps an adapter position to an index in data. The result is checked before use.
         */
        int getOriginalPosition(int currentPosition);

        String getCategoryName();

        String getLang();

        String getMiniType();

        int getCategoryCode();

        int getCurrentPage();

        int getPageCount();

        int getHolderType();
    }

    public VideoMiniTitleAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_video_mini_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The adapter position is used directly here, while clicks go through getOriginalPosition.
        holder.setItem(data.get(position));
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView mPicIv;
        private final TextView mTitleTv;

        Holder(View itemView) {
            super(itemView);
            mPicIv = itemView.findViewById(R.id.image_pic);
            mTitleTv = itemView.findViewById(R.id.text_title);
            itemView.setOnClickListener(v -> {
                // getBindingAdapterPosition gives -1 when the holder is not bound, and the
                // delegate maps that value too.
                int position = mDelegate.getOriginalPosition(getBindingAdapterPosition());
                // A mapped index outside data, such as -1 or one past the end, is ignored and
                // nothing opens.
                if (position >= 0 && position < data.size()) {
                    v.getContext().startActivity(VideoMiniContentActivity.buildIntent(v.getContext(),
                            data.get(position), mDelegate.getPageCount(), mDelegate.getLang()));
                }
            });
        }

        void setItem(VideoMiniData item) {
            mTitleTv.setText(item.title);
            // A loading drawable shows until Glide delivers the thumbnail.
            Glide.with(itemView.getContext()).load(item.thumbUrl)
                    .placeholder(R.drawable.headline_loading).into(mPicIv);
        }
    }
}
