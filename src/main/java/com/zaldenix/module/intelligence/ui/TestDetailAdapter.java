/*
 * Binds a list of TestDetail records into RecyclerView rows, one row per record showing test time,
 * lesson id, question number, the user's answer, the right answer and the score. The time text is
 * parsed from a full date-time and reformatted into a shorter month-day hour-minute form. setData
 * replaces the backing list and addData appends to it; both then redraw every row.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.TestDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestDetailAdapter extends RecyclerView.Adapter<TestDetailAdapter.TestHolder> {

    /**
     * Both formats are static, so every adapter and holder shares these two instances. Input
     * carries the year and seconds; output keeps only month, day, hour and minute.
     */
    private static final SimpleDateFormat RAW_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat TARGET_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    private List<TestDetail> mData = new ArrayList<>();

    /**
     * Stores the given list itself rather than a copy, so later addData calls append to the
     * caller's list.
     */
    public void setData(List<TestDetail> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void addData(List<TestDetail> list) {
        this.mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iyum_intel_item_test_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(TestHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TestHolder extends RecyclerView.ViewHolder {

        TextView mTimeTv;
        TextView mLessonIdTv;
        TextView mQuestionIdTv;
        TextView mOptionTv;
        TextView mAnswerTv;
        TextView mScoreTv;

        public TestHolder(View itemView) {
            super(itemView);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mLessonIdTv = itemView.findViewById(R.id.text_lesson_id);
            mQuestionIdTv = itemView.findViewById(R.id.text_question_id);
            mOptionTv = itemView.findViewById(R.id.text_option);
            mAnswerTv = itemView.findViewById(R.id.text_answer);
            mScoreTv = itemView.findViewById(R.id.text_score);
        }

        public void setItem(TestDetail item) {
            mTimeTv.setText(transformTime(item.testTime));
            mLessonIdTv.setText(item.lessonId);
            // Numbers are turned into strings before setText is called.
            mQuestionIdTv.setText(String.valueOf(item.testNumber));
            mOptionTv.setText(item.userAnswer);
            mAnswerTv.setText(item.rightAnswer);
            mScoreTv.setText(String.valueOf(item.score));
        }

        /**
         * Text that doesn't match RAW_FORMAT is logged with its stack trace and shown exactly as
         * received.
         */
        private String transformTime(String time) {
            try {
                return TARGET_FORMAT.format(RAW_FORMAT.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
                return time;
            }
        }
    }
}
