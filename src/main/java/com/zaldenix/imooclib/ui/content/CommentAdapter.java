/*
 * RecyclerView adapter that shows course comments, one row per comment. Each row holds the
 * username, date, text, a star rating and a round avatar. The fragment calls setData to replace
 * the whole list on a fresh load and addData to append later pages. Both calls redraw every row.
 */
package com.zaldenix.imooclib.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private List<CourseComment> mData = new ArrayList<>();

    public CommentAdapter() {

    }


    public void setData(List<CourseComment> data) {
        // Keeps the given list itself, not a copy, so later addData calls append into it; the list
        // must therefore allow addAll.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<CourseComment> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Counts the list last passed to setData plus anything appended to it since.
        return mData.size();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imooc_item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    /**
     * Looks up the row's child views once, so setItem only has to set values when a row is
     * rebound.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView name;
        TextView time;
        TextView body;
        RatingBar ratingBar;

        public CommentHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.image_user);
            name = itemView.findViewById(R.id.text_username);
            time = itemView.findViewById(R.id.text_time);
            body = itemView.findViewById(R.id.text_content);
            ratingBar = itemView.findViewById(R.id.rating_bar);
        }

        public void setItem(CourseComment item) {
            name.setText(item.getUsername());
            time.setText(item.createDate);
            body.setText(item.shuoshuo);
            // Halves star for the bar, so a star of 7 shows as 3.5.
            ratingBar.setRating(item.star / 2.0f);

            // Loads the avatar by the comment's user id from the API host built on
            // CommonVars.domainLong, decodes it as a bitmap and crops it to a circle.
            Glide.with(itemView.getContext())
                    .load("http://api." + CommonVars.domainLong
                            + "/v2/api.zaldenix?protocol=10005&uid="
                            + item.userId
                            + "&size=middle")
                    .asBitmap()
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .into(img);
        }
    }

}
