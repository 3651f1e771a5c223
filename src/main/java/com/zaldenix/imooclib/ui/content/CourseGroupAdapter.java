/*
 * Shows course groups as collapsible sections, each with a title row and its own nested course
 * list. setData replaces the groups, rebuilds an id-to-position index and resets every section to
 * expanded. Binding hands each group's courses to the holder's inner CourseAdapter, together with
 * the purchase flag and the ids from the pack description. Tapping a title flips that position's
 * flag in a visibility map, and the flag is applied again whenever the holder is rebound.
 */
package com.zaldenix.imooclib.ui.content;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDesc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:      课程分组adapter,内部嵌套的一个CourseAdapter
 */
public class CourseGroupAdapter extends RecyclerView.Adapter<CourseGroupAdapter.GroupHolder>{

    private List<CourseGroup> mData = new ArrayList<>();
    private boolean mPurchased=false;
    private final DLManager mDLManager;
    private final IMoocDBManager mDBManager;

    /**
     * Maps a group id to its adapter position and is rebuilt on each setData, so if two groups
     * share an id the later index wins.
     */
    private HashMap<Integer,Integer> mIdPositionMap=new HashMap<>();

    private CoursePackDesc mDescription;

    /**
     * Expanded state per adapter position; SparseBooleanArray.get returns false for a missing key,
     * so a position absent from the map shows collapsed.
     */
    private SparseBooleanArray mCourseVisibilityMap=new SparseBooleanArray();

    public CourseGroupAdapter(DLManager dlManager,
                              IMoocDBManager dbManager){
        this.mDLManager=dlManager;
        this.mDBManager=dbManager;
    }

    public void setData(List<CourseGroup> data,CoursePackDesc description,boolean purchased){
        this.mData=data;
        mIdPositionMap.clear();
        for (int i = 0; i <data.size() ; i++) {
            mIdPositionMap.put(data.get(i).id,i);
        }

        this.mPurchased=purchased;
        this.mDescription=description;
        // The map is rebuilt rather than kept, so expanded states from the previous data never
        // carry over to groups that now sit at the same positions.
        mCourseVisibilityMap=initVisibilityMap(data.size());
        notifyDataSetChanged();
    }

    private SparseBooleanArray initVisibilityMap(int size){
        SparseBooleanArray baseMap=new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            baseMap.put(i,true);
        }
        return baseMap;
    }

    /**
     * Returns 0 for an unknown id, which cannot be told apart from the first group; call
     * hasItemWithId first when that matters.
     */
    public int getItemPositionById(int groupId){
        int position=0;
        if(mIdPositionMap.containsKey(groupId)){
            position= mIdPositionMap.get(groupId);
        }
        return position;
    }

    public boolean hasItemWithId(int id){
        return mIdPositionMap.containsKey(id);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CourseGroupAdapter.GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseGroupAdapter.GroupHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_course_group,parent,false));
    }

    @Override
    public void onBindViewHolder(CourseGroupAdapter.GroupHolder holder, int position) {
        holder.setItem(mData.get(position),position);
    }

    class GroupHolder extends RecyclerView.ViewHolder {

        TextView mTitleTv;

        RecyclerView mRecyclerView;

        private CourseAdapter mAdapter;

        private CourseGroup courseGroup;

        public GroupHolder(View view) {
            super(view);
            this.mTitleTv=view.findViewById(R.id.text_title);
            this.mRecyclerView=view.findViewById(R.id.recycler);

            view.findViewById(R.id.relative_container).setOnClickListener(this::clickTitle);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

            // Each holder builds its nested adapter once, and rebinding only replaces that
            // adapter's data.
            mAdapter=new CourseAdapter(mDLManager,mDBManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        public void setItem(CourseGroup courseGroup,int position){

            this.courseGroup=courseGroup;

            mTitleTv.setText(courseGroup.name);
            // ownerId is stored as text and parsed here; Integer.parseInt throws
            // NumberFormatException if it is not a decimal integer, and mDescription must already
            // be set by setData.
            mAdapter.setData(courseGroup.courses,
                    mPurchased,
                    Integer.parseInt(mDescription.ownerId),
                    mDescription.id,
                    courseGroup.id);
            boolean visible=mCourseVisibilityMap.get(position);
            mRecyclerView.setVisibility(visible?View.VISIBLE:View.GONE);
        }

        void clickTitle(View view){
            // The flag is read and written by the holder's current binding position, so the state
            // follows the position: collapsing position 2 keeps it collapsed when that row is
            // rebound later.
            boolean visible=!mCourseVisibilityMap.get(getBindingAdapterPosition());
            mCourseVisibilityMap.put(getBindingAdapterPosition(),visible);;
            mRecyclerView.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
}
