/*
 * Gson-decoded reply bodies from the qomo host, each implementing SingleParser or
 * CompletableParser so that parse() turns the raw body into a model value or an error. Each parse
 * checks its own success marker: int codes that differ per endpoint (200, 391, 500 or 510, 550 or
 * 551), the strings "391" and "341", or for the two video replies only whether data is present.
 * Failures become a Throwable carrying the server message. GetFollowAuthor, GetTeacher and
 * GetMiniComment swap a null list for an empty one, so their successes never emit null.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.AuthorStatistic;
import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.headlinelibrary.data.model.RecommendInfo;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.ThumbsUp;
import com.zaldenix.headlinelibrary.data.model.TitleInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface QomoResponse {

    /**
     * 获取自动消息详情页(点赞、踩数据)
     */
    class DoingHandle implements SingleParser<DoingHandleInfo>{

        @SerializedName("readCount")
        public int readCount;//阅读次数

        @SerializedName("replynum")
        public int replynum;//评论次数

        @SerializedName("sharetimes")
        public int sharetimes;//分享次数

        @SerializedName("agreeFlag")
        public String agreeFlag;//0：用户未点赞; 1：用户已点赞;

        @SerializedName("agree")
        public int agree;//点赞次数

        /**
         * parse succeeds only when this is 200; as a primitive it reads 0 when the key is absent,
         * which counts as failure.
         */
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @Override
        public Single<DoingHandleInfo> parse() {
            // The five counters go into DoingHandleInfo by position, so reordering these arguments
            // would swap counts without any compile error.
            if (result == 200) {
                return Single.just(new DoingHandleInfo(readCount, replynum,
                        sharetimes, agreeFlag, agree));
            } else {
                // message is null when the server omits it, giving a Throwable with no message.
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取推荐信息
     */
    class GetFeedBean implements SingleParser<Pair<FeedInfo, List<HeadlineDetail>>> {

        /**
         * Success code for this reply is 391, not the 200 used by DoingHandle.
         */
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("textInfo")
        public List<HeadlineDetail> textInfo;

        @SerializedName("feedInfo")
        public FeedInfo feedInfo;

        @SerializedName("titleInfo")
        public TitleInfo titleInfo;

        @SerializedName("reCommend")
        public ReCommendInfo recommend;

        /**
         * Mirrors the JSON nesting, where the recommend list sits under an info key inside
         * reCommend.
         */
        static class ReCommendInfo {

            @SerializedName("info")
            public List<RecommendInfo> info;
        }

        @Override
        public Single<Pair<FeedInfo, List<HeadlineDetail>>> parse() {
            // Only feedInfo and textInfo reach the caller, feedInfo first; textInfo is passed as
            // decoded, so it is null if its key is missing.
            if (result == 391) {
                return Single.just(Pair.create(feedInfo, textInfo));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取关注的作者列表
     */
    class GetFollowAuthor implements SingleParser<ArrayList<FollowAuthorInfo>> {

        @SerializedName("num")
        public int num;

        /**
         * Either a result or a code key in the JSON fills this field, so one class decodes both
         * reply shapes.
         */
        @SerializedName(value = "result", alternate = "code")
        public int result;

        /**
         * Starts empty, so an error built from it still has a message when the key is absent.
         */
        @SerializedName("message")
        public String message = "";

        @SerializedName("data")
        public ArrayList<FollowAuthorInfo> data;

        @Override
        public Single<ArrayList<FollowAuthorInfo>> parse() {
            // Both 550 and 551 count as success; for example, code 551 with no data key emits an
            // empty list, while code 552 emits an error.
            if (result == 550 || result == 551) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 关注/取关作者
     */
    class FoAuthor implements CompletableParser {

        @SerializedName(value = "result", alternate = "code")
        public int result;

        @SerializedName("message")
        public String message = "";

        @Override
        public Completable parse() {
            // Either 510 or 500 completes; any other code, including 0 from a missing key, fails
            // with the server message.
            if (result == 510 || result == 500) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取教师信息
     */
    class GetTeacher implements SingleParser<ArrayList<TeacherInfo>> {

        @SerializedName(value = "result", alternate = "code")
        public int result;

        @SerializedName("message")
        public String message = "";

        /**
         * Accepts the list under teachers or teacherInfo, so replies using either key fit this
         * class.
         */
        @SerializedName(value = "teachers", alternate = "teacherInfo")
        public ArrayList<TeacherInfo> teachers;

        @Override
        public Single<ArrayList<TeacherInfo>> parse() {
            // A 200 reply without a list still succeeds and emits an empty list.
            if (result == 200) {
                if (teachers == null) {
                    teachers = new ArrayList<>();
                }
                return Single.just(teachers);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取pdf文章
     */
    class GetPdf implements SingleParser<String> {

        @SerializedName(value = "result", alternate = "code")
        public int result;

        @SerializedName("message")
        public String message = "";

        /**
         * Starts empty, so a 200 reply with no path emits an empty string rather than null.
         */
        @SerializedName("path")
        public String path = "";

        @Override
        public Single<String> parse() {
            if (result == 200) {
                return Single.just(path);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }


    /**
     * 视频信息
     */
    class GetVideoMini implements SingleParser<ArrayList<VideoMiniData>> {

        @SerializedName("data")
        public ArrayList<VideoMiniData> data;

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("counts")
        public int counts;

        @SerializedName("isAdmin")
        public int isAdmin;

        @Override
        public Single<ArrayList<VideoMiniData>> parse() {
            // Success depends on data alone: a reply carrying a data array, even an empty one,
            // emits it whatever result holds.
            if (data != null) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取单个老师的信息
     */
    class GetVideoMiniByAuthor implements SingleParser<AuthorVideoMiniPack> {

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("counts")
        public int counts;

        @SerializedName("data")
        public ArrayList<VideoMiniData> data;

        @SerializedName("chooseIdInfo")
        public TeacherInfo chooseIdInfo;

        /**
         * Each counter accepts a camelCase or an all-lowercase key, so either spelling from the
         * server decodes into the same field.
         */
        @SerializedName(value = "fansNum", alternate = "fansnum")
        public int fansNum;

        @SerializedName(value = "readCount", alternate = "readcount")
        public int readCount;

        @SerializedName(value = "agreeNum", alternate = "agreenum")
        public int agreeNum;

        @SerializedName(value = "sharetimes", alternate = "shareTimes")
        public int sharetimes;

        @SerializedName(value = "replynum", alternate = "replyNum")
        public int replynum;

        @SerializedName(value = "opusNum", alternate = "opusnum")
        public int opusNum;

        @SerializedName(value = "concernNum", alternate = "concernnum")
        public int concernNum;

        @SerializedName("isAdmin")
        public int isAdmin;

        @Override
        public Single<AuthorVideoMiniPack> parse() {
            if (data != null) {
                // The counters go into AuthorStatistic by position in the order agree, fans, read,
                // concern, share, reply, opus, which differs from the field order above; keep that
                // order when editing.
                AuthorStatistic statistic = new  AuthorStatistic(agreeNum, fansNum,
                        readCount, concernNum, sharetimes, replynum, opusNum);

                // chooseIdInfo is passed through even when null; only data must be present.
                return Single.just(new AuthorVideoMiniPack(data, chooseIdInfo, statistic));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取微课的评论数据
     */
    class GetMiniComment implements SingleParser<List<MiniComment>> {

        /**
         * Held as text, so parse compares against "391"; Gson also reads a numeric 391 into this
         * field as that text.
         */
        @SerializedName("result")
        public String result;

        /**
         * Reads the capitalised Message key, as SendMiniComment does, while the other replies here
         * use a lowercase message key.
         */
        @SerializedName("Message")
        public String message;

        @SerializedName("data")
        public List<MiniComment> data;

        @SerializedName("thumbsUpCount")
        public int thumbsUpCount;

        @SerializedName("thumbsUpList")
        public List<ThumbsUp> thumbsUpList;

        @SerializedName("counts")
        public int counts;

        @Override
        public Single<List<MiniComment>> parse() {
            // A "391" reply without data emits an empty list; any other result, including null
            // from a missing key, fails.
            if ("391".equals(result)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * Completes when result is the text "341"; any other value, including null from a missing key,
     * fails with the Message text.
     */
    class SendMiniComment implements CompletableParser {

        @SerializedName("result")
        public String result;

        @SerializedName("Message")
        public String message;

        @Override
        public Completable parse() {
            if ("341".equals(result)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
