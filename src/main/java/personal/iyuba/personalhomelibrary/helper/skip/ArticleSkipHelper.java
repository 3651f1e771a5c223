/*
 * Turns a category name and an article id into a fetch on SkipPresenter, using a different request
 * for BBC, news and all other categories. When the presenter returns a Voa, this class makes the
 * sound address absolute, marks the item as audio or video and posts an ArtDataSkipEvent on the
 * default EventBus. A news result is posted as a "news" event carrying the topic instead. Context
 * and presenter are static and are replaced on every Instance call, so Instance must run before
 * toArticle.
 */
package personal.iyuba.personalhomelibrary.helper.skip;

import android.content.Context;

import com.zaldenix.module.commonvar.CommonVars;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.Voa;
import personal.iyuba.personalhomelibrary.event.ArtDataSkipEvent;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;

import timber.log.Timber;

/**
 * 头条、轮播跳转类
 */
public class ArticleSkipHelper implements SkipMVPView {
    private static Context mContext;
    private static SkipPresenter mPresenter;
    private static final ArticleSkipHelper sInstance = new ArticleSkipHelper();

    /**
     * Each call replaces the shared context and creates a new presenter, but always returns the
     * same helper object.
     */
    public static ArticleSkipHelper Instance(Context context) {
        mContext = context;
        mPresenter = new SkipPresenter();
        return sInstance;
    }

    /**
     * Attaches this helper as the view before each request so the presenter's callbacks reach it.
     * Example: "bbcwordvideo" uses the BBC request, "news" uses the headline request, and any
     * other text such as "ted" uses the VOA request.
     */
    public void toArticle(String category, int id) {
        mPresenter.attachView(this);
        switch (category) {
            case "bbc":
            case "bbcwordvideo":
                mPresenter.getBBcData(id, category);
                break;
            case "headline":
            case "news":
                mPresenter.getHeadLineData(id, category);
                break;
            default:
                mPresenter.getVoaData(id, category);
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext, msg);
    }

    @Override
    public void getVoaSuccess(String category, Voa voa) {
        // Audio is the default; only the five listed categories are played as video.
        String playType = "audio";
        switch (category) {
            case "ted":
            case "meiyu":
            case "topvideos":
            case "voavideo":
            case "bbcwordvideo":
                playType = "video";
                break;

            default:
                break;
        }

        if (!voa.sound.startsWith("http")) {
            if (category.equals("bbc") || category.equals("bbcwordvideo")) {
                voa.sound = "http://staticvip." + CommonVars.domain + "/sounds/minutes/" + voa.sound;
            } else {
                voa.sound = "http://staticvip." + CommonVars.domain + "/sounds/voa" + voa.sound;
            }
        }
        voa.playType = playType;
        voa.categoryString = category;
        // A VOA-style event fills only the category and Voa slots and leaves the other two null.
        EventBus.getDefault().post(new ArtDataSkipEvent(category, voa, null, null));
    }

    @Override
    public void getNewsSuccess(HeadlineTopCategory topic) {
        Timber.i("ArtDataSkipEvent 发送！");
        // News results always use the fixed category "news" and carry the topic in the third slot.
        EventBus.getDefault().post(new ArtDataSkipEvent("news", null, topic, null));

    }
}
