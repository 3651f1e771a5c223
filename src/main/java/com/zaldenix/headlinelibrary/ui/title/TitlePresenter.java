/*
 * Fetches headline lists from DataManager and sends them to the title view. Each public loader
 * picks a source and passes it to one of three shared pipelines. latest replaces the list and
 * controls the swipe indicator. more appends a page. videoMini handles mini videos. All three
 * share mDisposable, so starting any load cancels the one in flight. Stream types use a separate
 * disposable and run alongside the list loads.
 */
package com.zaldenix.headlinelibrary.ui.title;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Loads the titles of one type and category, page by page. A fresh load replaces the list and a
 * load-more appends; paging stays on while pages come back non-empty. A failed load keeps the
 * paging state the list had before it. Each page loaded is saved, for the list to show offline.
 */
public class TitlePresenter extends BasePresenter<TitleMvpView> {
    private final DataManager mDataManager;
    private Disposable mDisposable;
    /**
     * This is kept apart from mDisposable so that loading stream types never cancels a list load,
     * and a list load never cancels it.
     */
    private Disposable mStreamDisposable;

    public TitlePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.dispose(mDisposable, mStreamDisposable);
    }

    public void getStreamType(int userId) {
        RxUtil.dispose(mStreamDisposable);
        mStreamDisposable = mDataManager.getStreamType(userId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(info -> {
                    if (isViewAttached()) {
                        getMvpView().onStreamTypesLoaded(info.getTypes());
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isViewAttached()) {
                        // A failure still delivers a three-element array, so the view always gets
                        // stream types.
                        getMvpView().onStreamTypesLoaded(new int[]{2, 2, 2});
                    }
                });
    }

    public void getLatestNews(int uid, int pageCount, int categoryCode, boolean endless) {
        // The first page is requested with flag 0 and bottom id "0".
        latest(mDataManager.getNews(uid, categoryCode, 0, "0", pageCount), endless);
    }

    public void loadMoreNews(int uid, int pageCount, String bottomId, int categoryCode) {
        // The next page is found by the bottom id with flag 1. The view is given page 0 because
        // this paging has no page number.
        more(mDataManager.getNews(uid, categoryCode, 1, bottomId, pageCount), 0);
    }

    public void getLatestNewsVideo(int uid, int pageCount, int categoryCode, boolean endless) {
        latest(mDataManager.getNewsVideo(uid, categoryCode, 0, "0", pageCount), endless);
    }

    public void loadMoreNewsVideo(int uid, int pageCount, String bottomId, int categoryCode) {
        more(mDataManager.getNewsVideo(uid, categoryCode, 1, bottomId, pageCount), 0);
    }

    public void getLatestSong(int uid, String type, int pageCount, boolean endless) {
        // A fresh song load always starts at page 1.
        latest(mDataManager.getHeadlines(uid, type, 1, pageCount), endless);
    }

    public void loadMoreSong(int uid, String type, int page, int pageCount) {
        more(mDataManager.getHeadlines(uid, type, page, pageCount), page);
    }

    public void getLatestTitle(String type, int pageCount, int categoryCode, boolean endless) {
        // The category string comes from category(). The trailing 0 stays the same for every title
        // request.
        latest(mDataManager.getTitleData(type, category(categoryCode), pageCount, 1, 0), endless);
    }

    public void loadMoreTitle(String type, int pageCount, int page, int categoryCode) {
        more(mDataManager.getTitleData(type, category(categoryCode), pageCount, page, 0), page);
    }

    public void getVideoMini(int uid, int categoryCode, int page, int pageCount, String lang) {
        videoMini(mDataManager.getVideoMini(uid, categoryCode, page, pageCount, lang), page);
    }

    public void getVideoMiniByType(int uid, int page, int pageCount, String miniType, String lang) {
        videoMini(mDataManager.getVideoMiniByType(uid, page, pageCount, miniType, lang), page);
    }

    /**
     * A category code of 0 maps to "" and 5 maps to "5".
     */
    private static String category(int categoryCode) {
        return categoryCode == 0 ? "" : String.valueOf(categoryCode);
    }

    private void latest(Single<List<Headline>> source, boolean endless) {
        RxUtil.dispose(mDisposable);
        // Each page is saved to the local database in the chain, before the view sees it. The
        // helper's callback turns the swipe indicator on when the load is subscribed.
        mDisposable = source.doOnSuccess(HLDBManager.getInstance()::saveHeadlines).compose(RxUtil.applySingleIoSchedulerWith(d -> {
            if (isViewAttached()) getMvpView().setSwipe(true);
        })).subscribe(headlines -> {
            if (isViewAttached()) {
                getMvpView().setSwipe(false);
                getMvpView().onLatestLoaded(headlines);
                // Endless paging stays on only when the page has items. An empty list turns it
                // off.
                getMvpView().setRecyclerEndless(headlines.size() > 0);
            }
        }, throwable -> {
            Timber.e(throwable);
            if (isViewAttached()) {
                getMvpView().setSwipe(false);
                // A failed refresh restores the caller's previous endless state rather than
                // turning paging off.
                getMvpView().setRecyclerEndless(endless);
                getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_load_failed));
            }
        });
    }

    private void more(Single<List<Headline>> source, int page) {
        RxUtil.dispose(mDisposable);
        mDisposable = source.doOnSuccess(HLDBManager.getInstance()::saveHeadlines).compose(RxUtil.applySingleIoScheduler()).subscribe(headlines -> {
            if (isViewAttached()) {
                // The page number goes back to the view so it can tell which page the items belong
                // to.
                getMvpView().onMoreLoaded(headlines, page);
                getMvpView().setRecyclerEndless(headlines.size() > 0);
            }
        }, throwable -> {
            Timber.e(throwable);
            if (isViewAttached()) {
                // A failed page leaves the endless state unchanged, so scrolling can try the same
                // page again.
                getMvpView().showToast(getMvpView().getContext().getString(R.string.headline_load_failed));
            }
        });
    }

    private void videoMini(Single<ArrayList<VideoMiniData>> source, int page) {
        RxUtil.dispose(mDisposable);
        // Mini video pages are not saved to the database and do not change the endless state.
        mDisposable = source.compose(RxUtil.applySingleIoScheduler()).subscribe(data -> {
            if (isViewAttached()) {
                getMvpView().setSwipe(false);
                getMvpView().onDataLoaded(data, page);
            }
        }, throwable -> {
            Timber.e(throwable);
            if (isViewAttached()) {
                getMvpView().setSwipe(false);
            }
        });
    }
}
