/*
 * Hosts a dropdown-title child fragment over six content types and routes content-open events from
 * elsewhere in the app to the matching screen. onAttach stores the context every handler uses,
 * onCreate registers with EventBus and onDestroy unregisters, so events arrive while the fragment
 * exists even when it has no view. Favourite, search and personal-home events are reduced to a
 * type plus fields in openContent. openContent starts a text or video screen itself, or builds a
 * download item and defers to jumpToCorrectDLActivityByCate to choose video or audio.
 */
package com.zaldenix.concept2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zaldenix.ad.browser.AdWebBrowser;
import com.zaldenix.concept2.R;
import com.zaldenix.core.common.util.ChangeVideoEvent;
import com.zaldenix.core.common.util.UserUtils;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivity;
import com.zaldenix.headlinelibrary.ui.title.DropdownTitleFragmentNew;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemEvent;
import com.zaldenix.module.headlinesearch.event.HeadlineSearchItemEvent;
import com.zaldenix.sdk.data.iyu.IyuAdClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;

public class Video2Fragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreate registers for events, so handlers never see it
     * unset while registered.
     */
    private Context mContext;
    /**
     * Null until onCreateView runs initview; the ChangeVideoEvent handler checks for that.
     */
    private DropdownTitleFragmentNew mExtraFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_video, container, false);
        // Runs before the view is returned: the transaction's commit is only scheduled, so
        // R.id.content_video inside the new view is in place when the replace executes.
        initview();
        Log.e("video2", "当前时间：" + System.currentTimeMillis());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initview() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // User info is set before the title fragment is created.
        setCommonData();
        mExtraFragment = DropdownTitleFragmentNew
                .newInstance(DropdownTitleFragmentNew.buildArguments(10, 0, new String[]{
                        "headline",
                        "smallvideo",
                        "ted",
                        "meiyu",
                        "topvideos",
                        "bbcwordvideo"
                }, false));
        fragmentTransaction.replace(R.id.content_video, mExtraFragment);
        fragmentTransaction.show(mExtraFragment);
        fragmentTransaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BasicDLPart basicDLPart) {
        jumpToCorrectDLActivityByCate(mContext, basicDLPart);
    }

    public void jumpToCorrectDLActivityByCate(Context context, BasicDLPart basicDLPart) {
        // Types not listed start nothing, since the switch has no default, and a null type throws
        // NullPointerException as switching on a null String does. For example "ted" opens
        // VideoContentActivity and "song" opens AudioContentActivityNew, each given the item's
        // category name, title, pic, type, id, titleCn and sound.
        switch (basicDLPart.getType()) {
            case "headline":
            case "ted":
            case "bbcwordvideo":
            case "meiyu":
            case "topvideos":
            case "voavideo":
            case "japanvideos":
                startActivity(VideoContentActivity.getIntent2Me(context, basicDLPart.getCategoryName(),
                        basicDLPart.getTitle(), basicDLPart.getPic(), basicDLPart.getType(),
                        basicDLPart.getId(), basicDLPart.getTitleCn(), basicDLPart.getSound()));
                break;
            case "bbc":
            case "voa":
            case "csvoa":
            case "song":
                startActivity(AudioContentActivityNew.getIntent2Me(context, basicDLPart.getCategoryName(),
                        basicDLPart.getTitle(), basicDLPart.getPic(), basicDLPart.getType(),basicDLPart.getId(), basicDLPart.getTitleCn(),
                        basicDLPart.getSound()));
                break;
        }
    }

    /** A favourite tapped in the favourites list opens its content screen by its type. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemEvent event) {
        // position must be a valid index into items; only that one entry is opened.
        BasicFavorPart favor = event.items.get(event.position);
        openContent(favor.getType(), favor.getCategoryName(), favor.getTitle(), favor.getPic(),
                favor.getId(), favor.getTitleCn(), favor.getSound(), null);
    }

    /** A search result tapped opens its headline's content screen by its type. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineSearchItemEvent event) {
        Headline headline = event.headline;
        // Only this source passes a video value; the other callers of openContent pass null.
        openContent(headline.type, headline.categoryName, headline.title, headline.pic, headline.id,
                headline.titleCn, headline.sound, headline.video);
    }

    /**
     * An article named in the personal home, with the details fetched for it, opens by its
     * category. An exam has no screen in this app, so it opens nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArtDataSkipEvent event) {
        // voa is tested before topic, so an event carrying both opens the voa article, and with
        // neither set nothing opens. Both branches pass an empty category name and convert their
        // id with String.valueOf.
        if (event.voa != null) {
            openContent(event.category, "", event.voa.title, event.voa.pic,
                    String.valueOf(event.voa.voaid), event.voa.title_cn, event.voa.sound, null);
        } else if (event.topic != null) {
            openContent(event.category, "", event.topic.Title, event.topic.Pic,
                    String.valueOf(event.topic.NewsId), event.topic.TitleCn, event.topic.Sound, null);
        }
    }

    /**
     * News opens as text and a "headline" as one video (as TitleAdapter opens them); other types
     * as a downloaded item does.
     */
    private void openContent(String type, String categoryName, String title, String pic, String id,
                             String titleCn, String sound, String video) {
        // Traced: "news" builds a Headline for TextContentActivity and "headline" one for
        // VideoContentActivity, both keeping video; "voa" falls through to a BasicDLPart and opens
        // AudioContentActivityNew. A "headline" therefore never reaches the switch's own headline
        // case from here, which would not carry video.
        if ("news".equals(type) || "headline".equals(type)) {
            Headline headline = new Headline();
            headline.type = type;
            headline.categoryName = categoryName;
            headline.title = title;
            headline.pic = pic;
            headline.id = id;
            headline.titleCn = titleCn;
            headline.sound = sound;
            headline.video = video;
            startActivity("news".equals(type) ? TextContentActivity.buildIntent(mContext, headline)
                    : VideoContentActivity.buildIntent(mContext, headline));
            return;
        }
        // video is not copied into the part, so it is dropped for every type handled by the
        // switch.
        BasicDLPart part = new BasicDLPart();
        part.setType(type);
        part.setCategoryName(categoryName);
        part.setTitle(title);
        part.setPic(pic);
        part.setId(id);
        part.setTitleCn(titleCn);
        part.setSound(sound);
        jumpToCorrectDLActivityByCate(mContext, part);
    }

    /** A tapped ad of the app's own ad server opens its link in the ad browser. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IyuAdClickEvent event) {
        // linkUrl is passed on unchanged, with mContext as the intent's context.
        startActivity(AdWebBrowser.buildIntent(mContext, event.info.linkUrl));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeVideoEvent event) {
        // User info is reset first, then the title fragment is told to refresh; if no view was
        // ever created there is no title fragment and only the first step runs.
        setCommonData();
        if (mExtraFragment != null)
            mExtraFragment.refreshTitleContent();
    }

    private void setCommonData() {
        UserUtils.setUserInfo(mContext);
    }
}
