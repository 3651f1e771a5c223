/*
 * Shows course types as a RecyclerView list of circular icons with names and reports a tapped type
 * to an ActionDelegate. setData swaps in the list; each IconHolder binds one entry and forwards
 * its clicks.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Mob课程分类列表Adapter
 */
public class MobClassTypeAdapter extends RecyclerView.Adapter<MobClassTypeAdapter.IconHolder>{

    /**
     * Receives every item tap; it is supplied once through the constructor.
     */
    private final ActionDelegate mDelegate;

    public interface ActionDelegate{
        void onItemClick(CourseTypeDataBean item);
    }

    private List<CourseTypeDataBean> mData;

    public MobClassTypeAdapter(ActionDelegate delegate){
        mDelegate = delegate;
        // Starts empty so getItemCount works before the first setData.
        mData = new ArrayList<>();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.imooc_item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    public void setData(List<CourseTypeDataBean> data){
        // Keeps the given list itself, not a copy, and redraws every row.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class IconHolder extends RecyclerView.ViewHolder{

        public ImageView pic;

        public TextView title;

        private CourseTypeDataBean item;

        public IconHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.coursePackType_pic);
            title = itemView.findViewById(R.id.coursePackType_title);
            // The listener is attached once per holder and reads the item field at click time, so
            // a recycled holder reports whichever type it was last bound to.
            itemView.setOnClickListener(this::clickItem);
        }

        public void setItem(CourseTypeDataBean item){
            this.item = item;
            title.setText(item.name);
            // The icon address is built from CommonVars.domain and the type id. A failed load
            // shows the placeholder drawable, and the image is cropped to a circle.
            String imgUri = "http://static3." + CommonVars.domain + "/resource/nmicon/" + item.id + "b.png";
            Glide.with(itemView.getContext()).load(imgUri).asBitmap()
                    .error(R.drawable.imooc_icon_place_holder)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .into(pic);
        }

        private void clickItem(View v){
            mDelegate.onItemClick(item);
        }
    }
}
