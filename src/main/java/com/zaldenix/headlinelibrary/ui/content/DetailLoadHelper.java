/*
 * Loads an article's detail list cache-first. getDetail reads HLDBManager and, when that yields
 * nothing, fetches from DataManager. The fetched result is saved back, so the next call for the
 * same type and id is served locally.
 */
package com.zaldenix.headlinelibrary.ui.content;

import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.toolbox.RxUtil;

import io.reactivex.Single;

import java.util.List;

public class DetailLoadHelper {
    private final DataManager mDataManager;
    private final HLDBManager mDBManager;

    public DetailLoadHelper() {
        mDataManager = DataManager.getInstance();
        mDBManager = HLDBManager.getInstance();
    }

    public Single<List<HeadlineDetail>> getDetail(final String type, final String id) {
        return findDetailInDB(type, id).onErrorResumeNext(getLatestDetail(type, id));
    }

    private Single<List<HeadlineDetail>> findDetailInDB(final String type, final String id) {
        return Single.create(emitter -> {
            List<HeadlineDetail> details = mDBManager.findDetails(id, type);
            // An empty list is signalled as an error so onErrorResumeNext switches to the network.
            // An exception thrown by the database read inside create also ends as an error and
            // takes the same path.
            if (details.size() > 0) {
                RxUtil.invokeSuccess(emitter, details);
            } else {
                RxUtil.invokeError(emitter, new Throwable("not found"));
            }
        });
    }

    public Single<List<HeadlineDetail>> getLatestDetail(final String type, final String id) {
        return mDataManager.getDetails(type, id)
                           .doOnSuccess(mDBManager::saveDetails);
    }
}
