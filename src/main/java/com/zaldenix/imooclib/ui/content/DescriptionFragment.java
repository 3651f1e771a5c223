/*
 * Shows a course pack's introduction, its target audience and the teacher's name, description and
 * round-cropped photo. The pack id comes from the fragment arguments. The content arrives as a
 * sticky DescriptionStuffLoadedEvent on the shared InfoBus, which the fragment subscribes to while
 * its view exists. Events for any other pack id are ignored.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CoursePackDesc;
import com.zaldenix.imooclib.data.model.Teacher;
import com.zaldenix.module.commonvar.CommonVars;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:       课程简介界面
 */
public class DescriptionFragment extends Fragment {

    private int mPackId;

    TextView mIntroductionTv;
    TextView mTeacherDescriptionTv;
    TextView mTeacherNameTv;
    TextView mSuitPeopleTv;
    ImageView mTeacherIv;

    EventBus mInfoBus;

    public DescriptionFragment() {
    }

    /**
     * Pairs with newInstance: onCreate reads back the key written here.
     */
    public static Bundle buildArguments(int packId) {
        Bundle args = new Bundle();
        args.putInt("pack_id", packId);
        return args;
    }

    public static DescriptionFragment newInstance(Bundle args) {
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        // Without arguments mPackId stays 0, so only events for pack id 0 would be shown.
        if (args!=null){
            mPackId=args.getInt("pack_id");
        }
        mInfoBus= InfoBus.BUS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.imooc_fragment_description,container,false);
        mIntroductionTv=view.findViewById(R.id.tv_courseContent_desc_content);
        mTeacherDescriptionTv=view.findViewById(R.id.tv_courseTeacher_desc);
        mTeacherNameTv=view.findViewById(R.id.tv_courseTeacher_name);
        mSuitPeopleTv=view.findViewById(R.id.tv_courseStudent_desc);
        mTeacherIv=view.findViewById(R.id.teaher_image2);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering only after the views are found matters, because EventBus hands a sticky
        // subscriber the latest stored event at register time, and onEvent writes straight into
        // these views.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps events from reaching views that no longer
        // exist.
        mInfoBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(DescriptionStuffLoadedEvent event){
        // 首先判断packId
        if(event.packId==mPackId){
            // Removing the sticky event consumes it, so a later registration, for example after
            // the view is recreated, does not replay it.
            mInfoBus.removeStickyEvent(event);
            Teacher teacher=event.teacher;
            CoursePackDesc description=event.description;
            mIntroductionTv.setText(description.detail);

            mTeacherNameTv.setText(teacher.name);
            mTeacherDescriptionTv.setText(teacher.description);

            mSuitPeopleTv.setText(description.condition);

            // The photo URL is built from the common domain plus the teacher's image name; if
            // loading fails the placeholder icon is shown, and the bitmap is cropped to a circle.
            Glide.with(getContext())
                    .load("http://static3."+ CommonVars.domain+"/resource/teacher/"+teacher.image)
                    .asBitmap()
                    .error(R.drawable.imooc_icon_place_holder)
                    .transform(new CropCircleTransformation(getContext()))
                    .into(mTeacherIv);
        }
    }
}
