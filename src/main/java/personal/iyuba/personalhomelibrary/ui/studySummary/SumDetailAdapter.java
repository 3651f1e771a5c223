/*
 * Binds study record rows whose columns depend on the category string from the ActionDelegate,
 * which is read again on every bind and click. setData replaces the rows after a refresh and
 * addData extends them with later pages. getData exposes the live list, so the caller can read the
 * last loaded item. Each Holder keeps the record it last bound, so a click can show that record's
 * title in a dialog for the listening, speaking, micro-lesson and reading categories.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class SumDetailAdapter extends RecyclerView.Adapter<SumDetailAdapter.Holder> {
    private final ActionDelegate mDelegate;
    /**
     * Starts empty, so getItemCount returns 0 before the first setData.
     */
    private List<SumListenDetail> mData;

    public SumDetailAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addData calls append into that same
     * list.
     */
    public void setData(List<SumListenDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<SumListenDetail> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<SumListenDetail> getData() {
        return mData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_sum_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView mLessonTv;
        TextView mTitleTv;
        TextView mLine3Tv;
        TextView mLine4Tv;
        TextView mLine5Tv;
        /**
         * Record most recently bound by setItem, read by clickItem.
         */
        private SumListenDetail detail;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mLessonTv = itemView.findViewById(R.id.tv_lesson);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mLine3Tv = itemView.findViewById(R.id.tv_line3);
            mLine4Tv = itemView.findViewById(R.id.tv_line4);
            mLine5Tv = itemView.findViewById(R.id.tv_line5);
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(SumListenDetail item) {
            detail = item;
            // The fifth column is shown only for the speaking category and hidden otherwise,
            // matching the headers the activity sets.
            mLine5Tv.setVisibility("口语".equals(mDelegate.getType()) ? View.VISIBLE : View.GONE);
            // Each branch maps record fields to columns for one category; with an unknown type the
            // row keeps whatever text it showed before.
            if ("听力".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(item.getTiming());
                mLine4Tv.setText(item.getEndTime());
            } else if ("口语".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(String.valueOf(item.idIndex));
                mLine4Tv.setText(String.valueOf(item.score));
                mLine5Tv.setText(item.getEndTime());
            } else if ("单词".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(item.userAnswer);
                mLine3Tv.setText(item.ScoreWord);
                mLine4Tv.setText(item.getEndTime());
            } else if ("习题".equals(mDelegate.getType())) {
                mLessonTv.setText(item.getLesson());
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(String.valueOf(item.idIndex));
                mLine3Tv.setText(item.testScore);
                mLine4Tv.setText(item.getEndTime());
            } else if ("微课".equals(mDelegate.getType())) {
                mLessonTv.setText(item.wpm);
                mTitleTv.setText(item.getTitle());
                mLine3Tv.setText(item.getTiming());
                mLine4Tv.setText(item.getEndTime());
            } else if ("阅读".equals(mDelegate.getType())) {
                mLessonTv.setText(item.Title);
                mTitleTv.setGravity(Gravity.CENTER);
                mTitleTv.setText(item.wordCount);
                mLine3Tv.setText(item.wpm);
                mLine4Tv.setGravity(Gravity.CENTER);
                mLine4Tv.setText(item.getEndTime());
            }
        }

        /**
         * Only the four listed categories open a dialog, titled with the bound record's title and
         * closed by its single button; word and exercise rows do nothing when clicked.
         */
        private void clickItem(View view) {
            if ("听力".equals(mDelegate.getType()) ||
                    "口语".equals(mDelegate.getType()) ||
                    "微课".equals(mDelegate.getType()) ||
                    "阅读".equals(mDelegate.getType())) {
                Timber.i("click detail item topicId: %s", detail.LessonId);
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(detail.getTitle())
                        .setNegativeButton(itemView.getContext().getString(R.string.ok_personal), null)
                        .create().show();
            }
        }
    }

    /**
     * Lets the adapter ask its host for the current category without holding a reference to the
     * activity.
     */
    public interface ActionDelegate {
        String getType();
    }
}
