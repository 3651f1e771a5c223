/*
 * RecyclerView adapter that shows one row per LearnDetail. setData replaces the list, addData
 * appends a page, and either call triggers a full rebind. LearnHolder finds the row's text views
 * once and fills them on each bind.
 */
package com.zaldenix.module.intelligence.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习详情列表的适配器
 */

public class LearnDetailAdapter extends RecyclerView.Adapter<LearnDetailAdapter.LearnHolder> {

  private List<LearnDetail> mData;

  public LearnDetailAdapter() {
    mData = new ArrayList<>();
  }

  public void setData(List<LearnDetail> data) {
    // Keeps the caller's list object itself, so later addData calls append to that same list.
    mData = data;
    notifyDataSetChanged();
  }

  public void addData(List<LearnDetail> list) {
    mData.addAll(list);
    // notifyDataSetChanged rebinds every row, even when a page is only appended.
    notifyDataSetChanged();
  }

  @Override
  public LearnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.iyum_intel_item_learn_detail, parent, false);
    return new LearnHolder(v);
  }

  @Override
  public void onBindViewHolder(LearnHolder holder, int position) {
    LearnDetail learnDetail = mData.get(position);
    holder.setItem(learnDetail);
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  class LearnHolder extends RecyclerView.ViewHolder {

    TextView mLessonNameTv;
    TextView mLessonIdTv;
    TextView mTestNumTv;
    TextView mWordsTv;
    TextView mTimeTv;

    public LearnHolder(View itemView) {
      super(itemView);
      mLessonNameTv = itemView.findViewById(R.id.text_lesson_name);
      mLessonIdTv = itemView.findViewById(R.id.text_lesson_id);
      mTestNumTv = itemView.findViewById(R.id.text_test_num);
      mWordsTv = itemView.findViewById(R.id.text_word_count);
      mTimeTv = itemView.findViewById(R.id.text_time);
    }

    public void setItem(LearnDetail ld) {
      mLessonNameTv.setText(ld.lessonName);
      mLessonIdTv.setText(ld.lessonId);
      // Numbers go through String.valueOf because TextView.setText(int) would treat them as string
      // resource IDs.
      mTestNumTv.setText(String.valueOf(ld.testNumber));
      mWordsTv.setText(String.valueOf(ld.testWords));
      // Shows the lesson duration in whole seconds, or 0 when a timestamp fails to parse.
      mTimeTv.setText(String.valueOf(ld.getUsedTime()));
    }

  }

}
