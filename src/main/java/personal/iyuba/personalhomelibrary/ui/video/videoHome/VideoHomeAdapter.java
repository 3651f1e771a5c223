/*
 * Holds its own copy of VideoData items, replaced by setData or appended to by addData, and binds
 * each to a Glide-loaded cover and its body text. A tap hands VideoViewPagerActivity three
 * parallel lists built from every item, plus the tapped index.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.iyuba.presonalhomelibrary.R;

/**
 * The grid of one user's videos: cover and text; a tap plays the list from the tapped video on.
 */
public class VideoHomeAdapter extends RecyclerView.Adapter<VideoHomeAdapter.Holder> {
    /**
     * The adapter's own list; callers' lists are copied in, so later changes to them do not reach
     * the grid.
     */
    private final List<VideoData> mItemList = new ArrayList<>();

    /**
     * Replaces everything and redraws the whole grid.
     */
    public void setData(List<VideoData> datas) {
        mItemList.clear();
        mItemList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends and announces only the new range: with 10 items and 5 added, it reports an insert at
     * 10 of 5 items.
     */
    public void addData(List<VideoData> datas) {
        int start = mItemList.size();
        mItemList.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_home_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Items are only ever appended or wholly replaced, so the position bound here stays right
        // for the click.
        holder.bind(mItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * An inner class, so a click reads the adapter's list as it is at tap time.
     */
    class Holder extends RecyclerView.ViewHolder {
        private final ImageView mCover;
        private final TextView mBody;

        Holder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_video_cover);
            mBody = itemView.findViewById(R.id.tv_video_body);
        }

        void bind(VideoData data, final int index) {
            mBody.setText(data.body);
            // The placeholder shows until the cover loads, and also when a recycled row is bound
            // again.
            Glide.with(itemView.getContext()).load(data.getThumbUrl())
                    .placeholder(R.drawable.personal_default_cover).into(mCover);
            // The three lists take one entry per item in list order, so index matches the tapped
            // cell: tapping the second of 3 videos sends lists of 3 and index 1.
            itemView.setOnClickListener(v -> {
                ArrayList<String> plays = new ArrayList<>();
                ArrayList<Integer> feeds = new ArrayList<>();
                ArrayList<Integer> resources = new ArrayList<>();
                for (VideoData item : mItemList) {
                    plays.add(item.getImage());
                    feeds.add(item.feedId);
                    resources.add(item.resourceFlag);
                }
                itemView.getContext().startActivity(VideoViewPagerActivity.buildIntent(
                        itemView.getContext(), plays, feeds, resources, index));
            });
        }
    }
}
