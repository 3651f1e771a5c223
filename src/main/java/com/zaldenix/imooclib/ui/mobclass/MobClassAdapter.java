/*
 * Feeds a RecyclerView that shows one banner row followed by one row per course pack. setData
 * replaces both lists, addData appends more courses, and each call refreshes the whole list.
 * Position 0 is the banner and position n shows course n-1. Clicks on a banner slide or a course
 * row are passed to the ActionDelegate given to the constructor.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.module.commonvar.CommonVars;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动课堂
 */
public class MobClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and used to choose the holder in onCreateViewHolder.
     */
    private interface ViewType {
        int BANNER = 1;
        int NORMAL = 2;
    }

    private final ActionDelegate mDelegate;
    /**
     * Both lists start empty so counting and binding work before setData is called.
     */
    private List<CoursePackDataBean> mCourseData;
    private List<SlideShowDataBean> mBannerData;

    public MobClassAdapter(ActionDelegate delegate) {
        super();
        this.mDelegate = delegate;
        mCourseData = new ArrayList<>();
        mBannerData = new ArrayList<>();
    }

    /**
     * The given lists are kept as they are, not copied, so a later addData appends into the course
     * list passed here.
     */
    public void setData(List<CoursePackDataBean> course, List<SlideShowDataBean> slideShow) {
        mCourseData = course;
        mBannerData = slideShow;
        notifyDataSetChanged();
    }

    public void addData(List<CoursePackDataBean> course) {
        mCourseData.addAll(course);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The banner row exists only when there is at least one course; with no courses
        // getItemCount is 0, so neither row kind is shown.
        if (mCourseData.size() > 0 && position == 0) {
            return ViewType.BANNER;
        } else {
            return ViewType.NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ViewType.BANNER:
                return new BannerHolder(inflater.inflate(R.layout.imooc_item_mob_class_banner, viewGroup, false));
            case ViewType.NORMAL:
            default:
                return new NormalHolder(inflater.inflate(R.layout.imooc_item_mob_class, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case ViewType.BANNER:
                ((BannerHolder) viewHolder).setContent(mBannerData);
                break;
            case ViewType.NORMAL:
                ((NormalHolder) viewHolder).setItem(mCourseData.get(i - 1));
                break;
        }
    }

    /**
     * For example, 5 courses give 6 rows, and 0 courses give 0 rows even when banner data is
     * present.
     */
    @Override
    public int getItemCount() {
        // 有一个轮播图
        return mCourseData.size() > 0 ? mCourseData.size() + 1 : 0;
    }

    /**
     * 轮播图
     */
    class BannerHolder extends RecyclerView.ViewHolder {

        Banner mBanner;
        private List<SlideShowDataBean> mData;

        public BannerHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
            mBanner.setBannerStyle(5);
            mBanner.setIndicatorGravity(7);
            mBanner.setImageLoader(new BannerImageLoader());
            // The click position is used as an index into mData, the same list whose images and
            // titles were last given to the banner.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (mDelegate != null) {
                        mDelegate.onBannerClicked(mData.get(position));
                    }
                }
            });
        }

        public void setContent(List<SlideShowDataBean> data) {
            // Rebinding with the same list object is skipped, so scrolling the banner row back
            // into view does not reload the banner.
            if (mData == data) {
                return;
            }
            mData = data;
            List<String> titles = new ArrayList<>(data.size());
            List<String> images = new ArrayList<>(data.size());
            for (SlideShowDataBean slide : data) {
                titles.add(slide.description);
                // Each slide's image URL is built from the shared domain and its pic field, and
                // its description becomes the title.
                images.add("http://app." + CommonVars.domain + "/dev/" + slide.pic);
            }
            mBanner.update(images, titles);
        }
    }

    /**
     * 普通课程
     */
    class NormalHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mClassIv;
        TextView mDescriptionTv;
        TextView mLessonNumberTv;
        TextView mOldPriceTv;
        TextView mNewPriceTv;
        TextView mViewCountTv;

        private CoursePackDataBean item;

        public NormalHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.text_title);
            mClassIv = itemView.findViewById(R.id.image_class);
            mDescriptionTv = itemView.findViewById(R.id.text_description);
            mLessonNumberTv = itemView.findViewById(R.id.text_lesson_number);
            mOldPriceTv = itemView.findViewById(R.id.text_old_price);
            mNewPriceTv = itemView.findViewById(R.id.text_new_price);
            mViewCountTv = itemView.findViewById(R.id.text_view_count);

            itemView.findViewById(R.id.linear_container).setOnClickListener(this::click);
            // Draws the original price with a line through it.
            mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        public void setItem(CoursePackDataBean data) {
            item = data;
            mTitleTv.setText(data.getName());
            mDescriptionTv.setText(data.getDesc());
            mLessonNumberTv.setText(data.getClassNum() + "小节");
            mOldPriceTv.setText("原:" + data.getRealPrice());
            mNewPriceTv.setText("现:" + data.getPrice() + "爱语币");

            DecimalFormat df = new DecimalFormat("#.0");
            // Counts above 10000 are shown in units of ten thousand with one decimal: 12345
            // becomes 1.2345 and shows as "1.2万". A count of exactly 10000 is shown as the plain
            // number.
            if (data.getViewCount() > 10000) {
                mViewCountTv.setText(df.format((float) (data.getViewCount() / 10000.0)) + "万");
            } else {
                mViewCountTv.setText(String.valueOf(data.getViewCount()));
            }
            // The cover URL is built from the shared domain, the pack's pic value and a .jpg
            // suffix. The same placeholder image is shown while it loads and if loading fails.
            String picUrl = "http://static3." + CommonVars.domain +
                    "/resource/packIcon/" + data.getPic() + ".jpg";
            Glide.with(itemView.getContext())
                    .load(picUrl)
                    .placeholder(R.drawable.imooc_icon_place_holder)
                    .error(R.drawable.imooc_icon_place_holder)
                    .into(mClassIv);
        }

        /**
         * Reports the course most recently bound by setItem, so the holder passes the row it
         * currently shows.
         */
        private void click(View v) {
            mDelegate.onCourseClicked(item);
        }
    }

    /**
     * 处理事件的代理
     */
    interface ActionDelegate {

        void onCourseClicked(CoursePackDataBean course);

        void onBannerClicked(SlideShowDataBean banner);
    }
}
