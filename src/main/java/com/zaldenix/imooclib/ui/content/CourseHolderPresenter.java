/*
 * Loads MbText entries for a dubbing id and a pack id through the DataManager singleton and passes
 * them to the attached view.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

public class CourseHolderPresenter extends BasePresenter<CourseHolderMvpView> {

    private final DataManager mDataManager= DataManager.getInstance();

    public CourseHolderPresenter() {
    }

    public void getMbTexts(int dubbingId,int packId){
        // The Single is composed with RxUtil.applySingleIoScheduler before subscribing; results
        // reach the view only while one is attached, and errors are only logged through Timber.
        mDataManager.getMbTexts(dubbingId, packId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<List<MbText>>() {
                    @Override
                    public void accept(List<MbText> mbTexts) throws Exception {
                        if(isViewAttached())
                            getMvpView().onMbTextsLoaded(mbTexts);
                    }
                }, Timber::e);
    }
}
