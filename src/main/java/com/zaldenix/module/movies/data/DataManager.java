/*
 * Wraps the films web interface as RxJava streams. One eagerly built singleton holds a single
 * Retrofit service. Every method builds an absolute URL from the current domain plus a path and
 * sends the json format flag. The typed reply then becomes either a parsed Single through
 * applyParser or a Completable through PARSE_COMPLETABLE. The Completable calls fail when the
 * network call fails or when the reply's result is not 1.
 */
package com.zaldenix.module.movies.data;

import android.util.Pair;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.movies.data.remote.MoviesResponse;
import com.zaldenix.module.movies.data.remote.MoviesService;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 影视模块的服务端数据
 */
public class DataManager {
    /**
     * Sent as the format query parameter on every request.
     */
    private static final String JSON = "json";
    /**
     * Created when the class loads, so the service is built once and getInstance never returns
     * null.
     */
    private static final DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    private final MoviesService mService;

    private DataManager() {
        // Each call passes an absolute URL, which replaces this base URL.
        mService = ServiceCreator.createService(MoviesService.class, "http://stub.stub",
                new OkHttpClient(), GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    /**
     * Joins the endpoint for CommonVars.domain with a path that has no leading slash, since
     * endPoint already ends in one.
     */
    private static String url(String path) {
        // The domain is read on every call, so a changed domain applies to the next request.
        return MoviesService.endPoint(CommonVars.domain) + path;
    }

    public Single<List<DramaInfo>> getDramas() {
        return mService.getDramas(url("series/getSeriesList.jsp"), JSON).compose(applyParser());
    }

    public Single<List<EpisodeInfo>> getEpisodes(String seriesId) {
        return mService.getEpisodes(url("series/getEpisodes.jsp"), seriesId, JSON).compose(applyParser());
    }

    public Single<List<DetailInfo>> getDetails(String userId, String id, String type) {
        return mService.getDetails(url("series/getText.jsp"), userId, id, type, JSON).compose(applyParser());
    }

    /**
     * The total count of comments on the episode, and one page of them.
     */
    public Single<Pair<Integer, List<Comment>>> getComment(String voaId, int pageNumber, int pageSize) {
        // pageSize goes out as the pageCounts parameter, and the reply's counts field becomes the
        // pair's first value.
        return mService.getComment(url("series/getComment.jsp"), voaId, pageNumber, pageSize, JSON)
                .compose(applyParser());
    }

    /**
     * An empty backId posts a comment; a comment id posts a reply to it.
     */
    public Completable sendComment(String shuoshuoType, int userId, String voaId, String content, String backId) {
        // Completes when the reply's result is 1 and errors with the reply's message otherwise.
        return mService.sendComment(url("series/sendComment.jsp"), shuoshuoType, userId, voaId, content, backId, JSON)
                .flatMapCompletable(PARSE_COMPLETABLE);
    }

    public Completable upVoteComment(String commentId) {
        return mService.upVoteComment(url("series/agreeComment.jsp"), commentId, JSON)
                .flatMapCompletable(PARSE_COMPLETABLE);
    }

    public Single<Pair<Integer, Integer>> addCredit(int userId, int voaId, int srId) {
        // The int voaId goes out as the idindex parameter. The pair holds the credit this action
        // gave and the user's total, and here success needs result 200.
        return mService.addCredit(url("series/addCredit.jsp"), userId, voaId, srId, JSON)
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> uploadStudyRecord(StudyRecord record, String device, String macAddress) {
        // Each entry of record.getStuff() becomes its own query parameter, next to the device id
        // and the address sent as IP.
        return mService.uploadStudyRecord(url("series/updateStudyRecord.jsp"), record.getStuff(), device,
                macAddress, JSON).compose(applyParser());
    }

    /**
     * Hands back the Completable that a Result reply builds, so both a network error and the
     * reply's own error reach the subscriber.
     */
    private static final Function<CompletableParser, CompletableSource> PARSE_COMPLETABLE =
            new Function<CompletableParser, CompletableSource>() {
                @Override
                public CompletableSource apply(CompletableParser parser) throws Exception {
                    return parser.parse();
                }
            };

    /**
     * Returns the one shared SingleParser.parseTransformer, cast to the caller's types. The types
     * line up only because each service method yields a MoviesResponse class that implements
     * SingleParser of that method's result type, such as GetDramas for List<DramaInfo>.
     */
    @SuppressWarnings("unchecked")
    private <T, R> SingleTransformer<T, R> applyParser() {
        return SingleParser.parseTransformer;
    }
}
