/*
 * Maps JSON replies from remote user, social, doing, album and video endpoints into typed RxJava
 * results. Gson fills each nested class's @SerializedName fields, and the caller then calls
 * parse() to turn that one reply into a Completable or a Single. Most parse() methods branch on a
 * status code. A matching code yields a value built from the other fields; other codes yield an
 * error Throwable or, in some classes, a false flag. The classes share no state, so parse() only
 * has to run after deserialization. Several parsers swap a missing list for an empty one, and some
 * copy reply-level values into list items first.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.zaldenix.personalhomelibrary.data.model.BlogWeb;
import personal.zaldenix.personalhomelibrary.data.model.DoingAgreeItem;
import personal.zaldenix.personalhomelibrary.data.model.DoingComment;
import personal.zaldenix.personalhomelibrary.data.model.DoingCommentList;
import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.DoingsInfo;
import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;
import personal.zaldenix.personalhomelibrary.data.model.Follower;
import personal.zaldenix.personalhomelibrary.data.model.Following;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;
import personal.zaldenix.personalhomelibrary.data.model.ResultBean;
import personal.zaldenix.personalhomelibrary.data.model.SearchUserItem;
import personal.zaldenix.personalhomelibrary.data.model.SingleVip;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.zaldenix.personalhomelibrary.data.model.UserBasicInfo;
import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;

/**
 * Nested classes declared in an interface are implicitly public and static, so each reply type can
 * be named as CnApiResponse.X and built by Gson without an outer instance.
 */
public interface CnApiResponse {

    /**
     * Reply to a mood upload whose status arrives as a string rather than a number.
     */
    class UploadMood implements CompletableParser {

        @SerializedName("message")
        public String message;
        @SerializedName("status")
        public String status;

        @Override
        public Completable parse() {
            // String comparison from the literal side, so a status key absent from the JSON (left
            // null) simply counts as failure instead of throwing.
            if ("0".equals(status)) {
                return Completable.complete();
            }
            // Any status other than "0" fails with the server's message as the Throwable text;
            // that text is null when the reply had no message key.
            return Completable.error(new Throwable(message));
        }
    }

    /**
     * Same success rule as UploadMood, but a blank failure message is replaced by a fixed text.
     */
    class UploadAvatar implements CompletableParser {

        @SerializedName("message")
        public String message;
        @SerializedName("status")
        public String status;

        @Override
        public Completable parse() {
            if ("0".equals(status)) {
                return Completable.complete();
            }
            // TextUtils.isEmpty treats null and "" alike; for example status "3" with message ""
            // fails with "upload avatar failed!".
            String msg = TextUtils.isEmpty(message) ? "upload avatar failed!" : message;
            return Completable.error(new Throwable(msg));
        }
    }

    /**
     * Rename reply that never signals an error: parse() emits a flag, so callers must test the
     * Boolean rather than wait for onError.
     */
    class ModifyName implements SingleParser<Boolean> {
        @SuppressWarnings("WeakerAccess")
        @SerializedName("message")
        public String message = "";
        @SerializedName("result")
        public int result;

        @Override
        public Single<Boolean> parse() {
            // True only for result 121; every other code, including 0 from a missing result key,
            // emits false.
            return Single.just(result == 121);
        }
    }

    /**
     * Profile-edit reply that completes only when result is 221.
     */
    class EditUserDetail implements CompletableParser {
        @SerializedName("result")
        public int result;
        @SuppressWarnings("WeakerAccess")
        @SerializedName("message")
        public String message = "";

        @Override
        public Completable parse() {
            if (result == 221) {
                return Completable.complete();
            }
            // Null or empty messages become "failed", so the error text is never blank; for
            // example result 220 with no message fails with "failed".
            String msg = !TextUtils.isEmpty(message) ? message : "failed";
            return Completable.error(new Throwable(msg));
        }
    }

    /**
     * Detailed profile reply. Text fields default to "" and the six level fields to "1", so keys
     * missing from the JSON still give usable values when Gson uses the no-argument constructor.
     */
    class UserDetail implements SingleParser<UserDetailInfo> {
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("realname")
        public String realName = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("gender")
        public String gender = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("birthday")
        public String birthday = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("constellation")
        public String constellation = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("zodiac")
        public String zodiac = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("telephone")
        public String telephone = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("mobile")
        public String mobile = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("idcardtype")
        public String idCardType = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("idcard")
        public String idcard = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("address")
        public String address = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("zipcode")
        public String zipCode = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("nationality")
        public String nationality = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("birthLocation")
        public String birthLocation = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("resideLocation")
        public String resideLocation = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("graduateschool")
        public String graduateSchool = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("company")
        public String company = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("education")
        public String education = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("occupation")
        public String occupation = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("position")
        public String position = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("revenue")
        public String revenue = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("affectivestatus")
        public String affectiveStatus = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("lookingfor")
        public String lookingfor = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("height")
        public String height = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("weight")
        public String weight = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("bio")
        public String bio = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("interest")
        public String interest = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("plevel")
        public String plevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("preadlevel")
        public String preadlevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("ptalklevel")
        public String ptalklevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("glevel")
        public String glevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("greadlevel")
        public String greadlevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("gtalklevel")
        public String gtalklevel = "1";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("nickname")
        public String nickname = "";

        @Override
        public Single<UserDetailInfo> parse() {
            // Only result 211 produces a UserDetailInfo; any other code fails with a fixed text.
            switch (result) {
                case 211:
                    // The text fields go into the constructor as they are, while the levels are
                    // set afterwards through setLevels because they arrive as strings that must be
                    // converted.
                    UserDetailInfo detail = new UserDetailInfo(realName, gender, birthday, constellation, zodiac,
                            telephone, mobile, idCardType, idcard, address, zipCode, nationality, birthLocation,
                            resideLocation, graduateSchool, company, education, occupation, position, revenue,
                            affectiveStatus, lookingfor, height, weight, bio, interest, nickname);
                    int _plevel;
                    int _preadlevel;
                    int _ptalklevel;
                    int _glevel;
                    int _greadlevel;
                    int _gtalklevel;
                    // All six levels are parsed in one try block, so one bad value resets them
                    // all. For example, plevel "3" with glevel "x" gives 1 for every level, not 3
                    // for plevel. An explicit JSON null also throws NumberFormatException and
                    // takes the same path.
                    try {
                        _plevel = Integer.parseInt(plevel);
                        _preadlevel = Integer.parseInt(preadlevel);
                        _ptalklevel = Integer.parseInt(ptalklevel);
                        _glevel = Integer.parseInt(glevel);
                        _greadlevel = Integer.parseInt(greadlevel);
                        _gtalklevel = Integer.parseInt(gtalklevel);
                    } catch (NumberFormatException e) {
                        _plevel = 1;
                        _preadlevel = 1;
                        _ptalklevel = 1;
                        _glevel = 1;
                        _greadlevel = 1;
                        _gtalklevel = 1;
                    }
                    detail.setLevels(_plevel, _preadlevel,
                            _ptalklevel, _glevel, _greadlevel, _gtalklevel);
                    return Single.just(detail);
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Blog page reply; result 1 is the only success code.
     */
    class BlogWebData implements SingleParser<BlogWeb> {
        @SerializedName("ids")
        public String ids;
        @SerializedName("replynum")
        public int replynum;
        @SerializedName("result")
        public int result;
        @SerializedName("subject")
        public String subject;
        @SerializedName("viewnum")
        public int viewnum;
        @SerializedName("mp3flag")
        public String mp3flag;
        @SerializedName("pic")
        public String pic;
        @SerializedName("message")
        public String message;
        @SerializedName("mp3path")
        public String mp3path;
        @SerializedName("blogid")
        public int blogid;
        @SerializedName("fromid")
        public String fromid;

        @Override
        public Single<BlogWeb> parse() {
            if (result == 1) {
                // Passes all eleven fields, result included, in an order that differs from the
                // declarations, so keep it in step with BlogWeb's parameter list when editing.
                BlogWeb blog = new BlogWeb(result, viewnum, subject, replynum, mp3flag,
                        ids, pic, message, mp3path, blogid, fromid);
                return Single.just(blog);
            }
            return Single.error(new Throwable("request fail."));
        }
    }

    /**
     * Follow reply whose JSON keys jiFen and msg land in credit and message.
     */
    class Follow implements SingleParser<Pair<Boolean, Integer>> {
        @SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
        @SerializedName("result")
        public int result;
        @SuppressWarnings("CanBeFinal")
        @SerializedName("jiFen")
        public int credit;
        @SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
        @SerializedName("msg")
        public String message = "";

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            // Code 500 gives (false, credit) and 502 gives (true, 0), so the credit is reported
            // only when the flag is false. For example, result 500 with jiFen 5 emits (false, 5);
            // other codes fail.
            switch (result) {
                case 500:
                    return Single.just(new Pair<>(false, credit));
                case 502:
                    return Single.just(new Pair<>(true, 0));
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Unfollow reply that never errors.
     */
    class Unfollow implements SingleParser<Boolean> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;
        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("msg")
        public String message = "";

        @Override
        public Single<Boolean> parse() {
            // Two codes count as success; for example 511 emits true and 512 emits false.
            return Single.just(result == 510 || result == 511);
        }
    }

    /**
     * Follower list reply accepting result 560 or 551.
     */
    class GetFollower implements SingleParser<List<Follower>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;
        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("message")
        public String message = "";
        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("num")
        public int number;
        @SuppressWarnings("CanBeFinal")
        @SerializedName("data")
        public List<Follower> data;

        @Override
        public Single<List<Follower>> parse() {
            switch (result) {
                case 560:
                case 551:
                    // Swaps a missing data key for an empty list so subscribers get a non-null
                    // list on success.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    return Single.just(data);
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Following list reply accepting result 550 or 551; 551 is also accepted by GetFollower.
     */
    class GetFollowing implements SingleParser<List<Following>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;
        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("message")
        public String message = "";
        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("num")
        public int number;
        @SuppressWarnings("CanBeFinal")
        @SerializedName("data")
        public List<Following> data;

        @Override
        public Single<List<Following>> parse() {
            switch (result) {
                case 550:
                case 551:
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    return Single.just(data);
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * User search reply with two success codes that differ in how they treat data.
     */
    class SearchUser implements SingleParser<List<SearchUserItem>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings({"unused", "WeakerAccess", "CanBeFinal"})
        @SerializedName("total")
        public int total;

        @SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("data")
        public List<SearchUserItem> data;

        @Override
        public Single<List<SearchUserItem>> parse() {
            // Code 591 emits the returned list, or an empty one when data is absent.
            if (result == 591) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else if (result == 590) {
                // Code 590 replaces data even if the reply carried items, so it yields zero items;
                // other codes fail.
                data = new ArrayList<>();
                return Single.just(data);
            }
            return Single.error(new Throwable("request fail."));
        }
    }

    /**
     * Reply whose only success code is 391.
     */
    class MessageCode implements SingleParser<ResultBean> {
        @SerializedName("message")
        public String message;
        @SerializedName("result")
        public int result;

        @Override
        public Single<ResultBean> parse() {
            switch (result) {
                case 391:
                    // The code is fixed by the case label at this point, so the bean's result is
                    // 391 and only the message varies.
                    ResultBean bean = new ResultBean(result, message);
                    return Single.just(bean);
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Comment reply that never errors; the flag is true only for 341 and the second element is 0
     * whatever the reply holds.
     */
    class SendComment2 implements SingleParser<Pair<Boolean, Integer>> {
        @SerializedName("result")
        public int result;
        @SerializedName("message")
        public String message = "";

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            return Single.just(new Pair<>(result == 341, 0));
        }
    }

    /**
     * Comment reply carrying a credit value from the jiFen key.
     */
    class SendComment implements SingleParser<Pair<Boolean, Integer>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("jiFen")
        public int credit;

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            // The credit is passed for any result; for example result 360 with jiFen 2 emits
            // (false, 2), and 361 with jiFen 2 emits (true, 2).
            return Single.just(new Pair<>(result == 361, credit));
        }
    }

    /**
     * Same shape as SendComment, with 611 as the code that sets the flag.
     */
    class SendMessageLetter implements SingleParser<Pair<Boolean, Integer>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("jiFen")
        public int credit;

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            return Single.just(new Pair<>(result == 611, credit));
        }
    }

    /**
     * Mood-posting reply that succeeds only on 351.
     */
    class SendMood implements SingleParser<Pair<Integer, Integer>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("doid")
        public int doid;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("jiFen")
        public int credit;

        @Override
        public Single<Pair<Integer, Integer>> parse() {
            if (result == 351) {
                // The pair order is (credit, doid), so first holds the jiFen value and second the
                // doid value; swapping them here would silently mix the two ints.
                return Single.just(new Pair<>(credit, doid));
            }
            return Single.error(new Throwable("request fail."));
        }
    }

    /**
     * Doing list reply that keeps data as a raw JsonElement and converts it only after the code
     * check.
     */
    class GetDoings implements SingleParser<List<DoingsInfo>> {
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message = "";

        @SerializedName("counts")
        public int count;

        /**
         * Package-private unlike the other fields; Gson still fills it through reflection.
         */
        @SuppressWarnings("CanBeFinal")
        @SerializedName("data")
        JsonElement data;

        @Override
        public Single<List<DoingsInfo>> parse() {
            if (result == 301) {
                // The counts key gates conversion: with result 301 and counts 0 an empty list is
                // emitted and data is never read.
                if (count > 0) {
                    // Re-serializes the element to JSON text and lets GsonUtils.toObjectList build
                    // the DoingsInfo items.
                    List<DoingsInfo> doings = GsonUtils.toObjectList(data.toString(), DoingsInfo.class);
                    return Single.just(doings);
                }
                return Single.just(new ArrayList<>());
            }
            return Single.error(new Throwable("request fail."));
        }
    }

    /**
     * Basic profile reply; only result 201 builds a UserBasicInfo.
     */
    class GetUserBasicInfo implements SingleParser<UserBasicInfo> {
        @SerializedName("credits")
        public int credit;

        @SerializedName("follower")
        public int follower;

        @SerializedName("result")
        public int result;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("following")
        public int following;

        @SerializedName("relation")
        public int relation;

        @SerializedName("doings")
        public int doings;

        @SerializedName("views")
        public int views;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("gender")
        public String gender = "";

        @SuppressWarnings({"WeakerAccess", "CanBeFinal"})
        @SerializedName("message")
        public String message = "";

        @SerializedName("vipStatus")
        public int vipStatus;

        @SerializedName("allThumbUp")
        public int allThumbUp;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("text")
        public String text = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("distance")
        public String distance = "";

        @SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
        @SerializedName("username")
        public String username = "";

        @SerializedName("blogs")
        public int blogs;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("bio")
        public String bio = "";

        @SerializedName("money")
        public int money;

        @SerializedName("sharings")
        public int sharings;

        @Override
        public Single<UserBasicInfo> parse() {
            switch (result) {
                case 201:
                    // The constructor takes fourteen values in its own order, not the field order,
                    // so match it to UserBasicInfo's parameters when adding a field.
                    UserBasicInfo info = new UserBasicInfo(credit, follower,following, relation,
                            doings, views, gender, text, distance, username, bio, vipStatus, nickname, allThumbUp);
                    return Single.just(info);
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Reply list for a doing; result 311 is the only success code.
     */
    class GetReplyList implements SingleParser<List<ReplyListInfo.ReplyBean>> {
        @SerializedName("counts")
        public int count;

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        /**
         * The doid key is stored in the field named cnt.
         */
        @SerializedName("doid")
        public int cnt;

        @SerializedName("data")
        public List<ReplyListInfo.ReplyBean> dataShite;

        @Override
        public Single<List<ReplyListInfo.ReplyBean>> parse() {
            switch (result) {
                case 311:
                    // The counts key, not the list, decides emptiness; for example counts 0 with
                    // three items sent still emits a new empty list.
                    if (count > 0) {
                        return Single.just(dataShite);
                    } else {
                        return Single.just(new ArrayList<>());
                    }
                default:
                    return Single.error(new Throwable("request fail."));
            }

        }
    }

    /**
     * Login reply where three codes succeed at the Rx level and only one carries a user.
     */
    class LoginInfo implements SingleParser<Pair<String, User>> {
        @SerializedName("uid")
        public int userId;
        @SerializedName("expireTime")
        public long expireTime;

        @SerializedName("vipStatus")
        public String vipStatus;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("email")
        public String email;

        @SerializedName("result")
        public int result;

        @SerializedName("username")
        public String username;

        @SerializedName("imgSrc")
        public String imgUrl;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("money")
        public int money;

        /**
         * The key is capitalised as "Amount"; its value ends up in User.iyubiAmount.
         */
        @SerializedName("Amount")
        public int amount;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message = "";

        @SuppressWarnings("CanBeFinal")
        @SerializedName("credits")
        public int credit;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("SingleVip")
        public List<SingleVip> singleVip;

        @Override
        public Single<Pair<String, User>> parse() {
            switch (result) {
                case 101:
                    // Copies the reply into a fresh User field by field, marking it as not
                    // temporary.
                    User user = new User();
                    user.uid = userId;
                    user.name = username;
                    user.imgUrl = imgUrl;
                    user.vipStatus = vipStatus;
                    user.vipExpireTime = expireTime;
                    user.iyubiAmount = amount;
                    user.credit = credit;
                    user.email = email;
                    user.mobile = mobile;
                    user.isTemp = false;
                    user.money = money;
                    return Single.just(new Pair<>("登录成功", user));

                // Codes 102 and 103 emit a Pair with a fixed message and a null User, so callers
                // must null-check second instead of relying on onError; other codes fail.
                case 102:
                    return Single.just(new Pair<>("该用户名不存在", null));

                case 103:
                    return Single.just(new Pair<>("用户名密码不匹配", null));
                default:
                    return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Newer doing list reply; codes 391 and 392 succeed and other codes fail with the server's
     * message.
     */
    class GetNewDoings implements SingleParser<List<DoingDataBean>> {

        @SerializedName("counts")
        public int count;

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("data")
        public List<DoingDataBean> data;

        @SerializedName("isAdmin")
        public int isAdmin;

        @SerializedName("cnt")
        public int cnt;

        @Override
        public Single<List<DoingDataBean>> parse() {
            switch (result) {
                case 391:
                case 392:
                    // The counts key decides whether data is returned; counts 0 emits a new empty
                    // list.
                    if (count > 0) {
                        // Copies the reply-level isAdmin into every item, so each DoingDataBean
                        // carries it after parse().
                        for (DoingDataBean bean : data) {
                            bean.isAdmin = isAdmin;
                        }
                        return Single.just(data);
                    } else {
                        return Single.just(new ArrayList<>());
                    }
                default:
                    return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * Delete reply that completes only on result 200 and otherwise fails with the server's
     * message.
     */
    class DeleteDoing implements CompletableParser {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message;

        @Override
        public Completable parse() {
            if (result == 200) {
                return Completable.complete();
            }
            return Completable.error(new Throwable(message));
        }
    }

    /**
     * Feed detail reply whose payload is the nested feedInfo object.
     */
    class GetFeedInfo implements SingleParser<FeedInfo> {

        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("feedInfo")
        public FeedInfo feedInfo;

        @Override
        public Single<FeedInfo> parse() {
            // Only 391 emits feedInfo as delivered; any other code fails with the server's
            // message.
            if (result == 391) {
                return Single.just(feedInfo);
            }
            return Single.error(new Throwable(message));
        }
    }

    /**
     * Comment and thumbs-up list reply for a doing.
     */
    @SuppressWarnings("WeakerAccess")
    class CommentList implements SingleParser<DoingCommentList> {

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("counts")
        public int counts;

        @SerializedName("data")
        public List<DoingComment> list;

        @SerializedName("thumbsUpList")
        public List<DoingAgreeItem> agreeItems;

        @Override
        public Single<DoingCommentList> parse() {
            // Codes 391 and 392 copy both lists into a new DoingCommentList; 333 emits one with no
            // lists assigned; other codes fail with a fixed message.
            switch (result) {
                case 391:
                case 392:
                    DoingCommentList list = new DoingCommentList();
                    list.doingAgreeList = agreeItems;
                    // The this qualifier is needed because the local variable list shadows the
                    // field of the same name.
                    list.doingCommentList = this.list;
                    return Single.just(list);
                case 333:
                    return Single.just(new DoingCommentList());
                default:
                    return Single.error(new Throwable("数据请求失败"));
            }
        }
    }

    /**
     * Reply to an action on a doing, whose four counters stay strings.
     */
    @SuppressWarnings("WeakerAccess")
    class DoingHandle implements SingleParser<DoingHandleResult> {
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("replynum")
        public String replynum;

        @SerializedName("sharetimes")
        public String sharetimes;

        @SerializedName("readCount")
        public String readCount;

        @SerializedName("agree")
        public String agree;

        @Override
        public Single<DoingHandleResult> parse() {
            if (result == 200) {
                // Arguments go in the order readCount, replynum, sharetimes, agree, which differs
                // from the field order.
                return Single.just(new DoingHandleResult(readCount, replynum, sharetimes, agree));
            }
            return Single.error(new Throwable(message));
        }
    }

    /**
     * Album reply that emits both the album items and the album lists in one Pair.
     */
    class GetAlbum implements SingleParser<Pair<List<Album>, List<AlbumList>>> {
        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("counts")
        public String counts;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("data")
        public List<Album> list;

        @SerializedName("albumList")
        public List<AlbumList> albumList;

        @Override
        public Single<Pair<List<Album>, List<AlbumList>>> parse() {
            // On 200 each missing list becomes empty, so both Pair members are non-null; other
            // codes fail with the server's message.
            if (result == 200) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (albumList == null) {
                    albumList = new ArrayList<>();
                }
                return Single.just(Pair.create(list, albumList));
            }
            return Single.error(new Throwable(message));
        }
    }

    /**
     * Album list reply that succeeds only on 200.
     */
    class GetAlbumList implements SingleParser<List<AlbumList>> {
        @SerializedName("counts")
        public int counts;

        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("data")
        public List<AlbumList> data;

        @Override
        public Single<List<AlbumList>> parse() {
            if (result == 200) {
                // Swaps a missing data key for an empty list before emitting.
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            }
            return Single.error(new Throwable(message));
        }
    }

    /**
     * Album change reply that completes only on 200 and otherwise fails with the server's message.
     */
    class HandleAlbum implements CompletableParser {

        @SuppressWarnings("CanBeFinal")
        @SerializedName("result")
        public int result;

        @SuppressWarnings("CanBeFinal")
        @SerializedName("message")
        public String message;

        @Override
        public Completable parse() {
            if (result == 200) {
                return Completable.complete();
            }
            return Completable.error(new Throwable(message));
        }
    }

    /**
     * Video list reply whose totals and isAdmin sit at the top level of the JSON.
     */
    class VideoList implements SingleParser<List<VideoData>> {
        @SerializedName("opusNum")
        public int opusNum;
        @SerializedName("result")
        public int result;
        @SerializedName("fansNum")
        public int fansNum;
        @SerializedName("concernNum")
        public int concernNum;
        @SerializedName("isAdmin")
        public int isAdmin;
        @SerializedName("counts")
        public int counts;
        @SerializedName("data")
        public List<VideoData> data;
        @SerializedName("message")
        public String message;

        @Override
        public Single<List<VideoData>> parse() {
            // Success depends only on data being present, not on result: missing data fails, while
            // an empty list succeeds with no items.
            if (data != null) {
                // Every item gets the reply-level isAdmin value.
                for (VideoData item : data) {
                    item.isAdmin = isAdmin;
                }
                // the totals are carried on the first item only
                if (!data.isEmpty()) {
                    // The isEmpty guard keeps an empty list from an index error; for example
                    // fansNum 12 lands on item 0 while later items keep what Gson gave them.
                    data.get(0).fansNum = fansNum;
                    data.get(0).opusNum = opusNum;
                    data.get(0).concernNum = concernNum;
                }
                return Single.just(data);
            }
            return Single.error(new Throwable("数据请求失败"));
        }
    }
}
