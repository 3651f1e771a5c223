/*
 * Declares the Retrofit calls to the word host: a dictionary lookup by word, and a collection
 * update that sends the user id, a mod value, a group name and the word.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WordService {

    /**
     * Interface fields are implicitly public static final, so this is one shared constant.
     */
    String GROUP_NAME = "Zaldenix";

    static String endPoint(String webId) {
        return "http://word." + webId + "/";
    }

    /**
     * 查词
     */
    @GET
    Single<WordResponse.Dict> getWord(@Url String url,
                                      @Query("q") String word);

    /**
     * 收藏单词/取消收藏单词
     */
    @GET
    Single<WordResponse.Update> updateWords(@Url String url,
                                            @Query("userId") int uid,
                                            @Query("mod") String mod,
                                            @Query("groupName") String groupName,
                                            @Query("word") String content);
}
