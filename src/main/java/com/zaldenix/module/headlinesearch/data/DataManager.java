/*
 * Keeps one shared instance that sends headline searches to the CMS through a CmsService built by
 * ServiceCreator. It reuses the HTTP client, the Gson and RxJava factories, and the signing and
 * parsing helpers of the headline library's own DataManager.
 */
package com.zaldenix.module.headlinesearch.data;

import android.text.TextUtils;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinesearch.data.remote.CmsResponse;
import com.zaldenix.module.headlinesearch.data.remote.CmsService;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    /**
     * Created when the class loads. The instance initializer below runs before the empty private
     * constructor body, so both fields are set by the time getInstance returns.
     */
    private static final DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    private DataManager() {
    }

    private final com.zaldenix.headlinelibrary.data.DataManager mHLDataManager;
    private final CmsService mCmsService;

    {
        mHLDataManager = com.zaldenix.headlinelibrary.data.DataManager.getInstance();
        // searchHeadline passes a full URL built from CommonVars.domain on each call instead of
        // relying on this base URL.
        mCmsService = ServiceCreator.createService(
                CmsService.class,
                "http://stub.stub",
                mHLDataManager.okHttpClient(),
                mHLDataManager.gsonFactory(),
                mHLDataManager.rxJavaFactory()
        );
    }

    /**
     * The type filter goes into extra only when it is non-empty, so a null or "" type adds no
     * entry. The keyword is sent encoded, while the sign is built from the raw keyword.
     */
    public Single<List<Headline>> searchHeadline(int userId, String keyword, int page, int count, String type) {
        Map<String, String> extra = new HashMap<>(1);

        if (!TextUtils.isEmpty(type)) {
            extra.put("type", type);
        }

        String target = EnDecodeUtils.encode(keyword, 2);
        String sign = mHLDataManager.buildSign(keyword);
        String url = CmsService.endPoint(CommonVars.domain) + "dataapi/jsp/search.jsp";

        return mCmsService.searchHeadline(url, userId, IHeadlineManager.appId, target, page, count, "json", sign, extra)
                .compose(mHLDataManager.<CmsResponse.SearchHeadline, List<Headline>>applyParser())
                .map(new Function<List<Headline>, List<Headline>>() {
                    @Override
                    public List<Headline> apply(List<Headline> headlines) throws Exception {
                        for (Headline headline : headlines) {
                            if (!TextUtils.isEmpty(headline.pic) && headline.pic.contains("static.")) {
                                headline.pic = headline.pic.replaceAll("static\\.", "staticvip.");
                            }
                            if (!TextUtils.isEmpty(headline.sound) && headline.sound.contains("static.")) {
                                headline.sound = headline.sound.replaceAll("static\\.", "staticvip.");
                            }
                        }
                        return headlines;
                    }
                });
    }

}
