/*
 * Gson-mapped reply bodies for the ai-prefixed calls. Each class pairs the raw JSON fields with a
 * parse() that turns the reply into either a model value or a failure. A caller gets one of these
 * objects from an AiService call and then calls parse() to get the Single or Completable that the
 * rest of the data layer consumes. Success is judged differently per reply: some compare an int
 * result to 1, some compare a string result to "1", "200" or "success", and some read a state
 * field. Several parsers never signal an error and instead report failure inside the emitted
 * value, so callers must inspect that value rather than rely on onError.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.GetGroup;
import personal.zaldenix.personalhomelibrary.data.model.GroupTitle;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.MessageBean;
import personal.zaldenix.personalhomelibrary.data.model.NickNameBean;
import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;
import personal.zaldenix.personalhomelibrary.data.model.NotifyBean;
import personal.zaldenix.personalhomelibrary.data.model.ResultBean;
import personal.zaldenix.personalhomelibrary.data.model.SendMessageData;
import personal.zaldenix.personalhomelibrary.data.model.StudySummary;
import personal.zaldenix.personalhomelibrary.data.model.SumEvaluateDetail;

/**
 * Declares no methods and acts only as a namespace. Every nested class is implicitly public and
 * static because it sits inside an interface.
 */
public interface AiResponse {

    /**
     * Reply to sendMessage. For result 1 with data [{toGroupid: 42}], parse() emits 42. Any other
     * result, including the default 0 when the field is absent, ends in a request-fail error.
     */
    class SendMessage implements SingleParser<Integer> {

        @SerializedName("result")
        public int result;

        @SerializedName("data")
        public List<SendMessageData> data;

        @SerializedName("type")
        public String type;

        @Override
        public Single<Integer> parse() {
            if (result == 1) {
                return Single.just(data.get(0).toGroupid);
            } else {
                // A plain Throwable with a fixed message, so the server's type and data fields do
                // not reach subscribers.
                Throwable throwable = new Throwable("request fail.");
                return Single.error(throwable);
            }
        }
    }

    /**
     * Reply to getMessageList. parse() emits the reply object itself rather than just the list, so
     * total and atIds stay reachable next to the normalised messages.
     */
    class GetMessage implements SingleParser<GetMessage> {

        @SerializedName("result")
        public int result;

        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<MessageBean> data;

        @SerializedName("atids")
        public List<UserList> atIds;

        @SerializedName("errormsg")
        public String errorMsg;

        @SerializedName("userstats")
        public int userStats;

        @Override
        public Single<GetMessage> parse() {
            // Both 0 and 1 count as answers. Any other result, for example 2, ends in an error
            // before data is touched.
            if (result != 1 && result != 0) {
                Throwable throwable = new Throwable("request fail.");
                return Single.error(throwable);
            }
            // A missing data array becomes an empty list, so subscribers can iterate data without
            // a null check.
            if (data == null) {
                data = new ArrayList<>();
                // any message other than "empty query" is kept as a single entry carrying the error
                if (!errorMsg.equals("查询为空")) {
                    // Only errorMessage and userStatus are set on this placeholder. A consumer has
                    // to check errorMessage to tell it apart from a real message, since the list
                    // now has size 1.
                    MessageBean messageBean = new MessageBean();
                    messageBean.errorMessage = errorMsg;
                    messageBean.userStatus = userStats;
                    data.add(messageBean);
                }
            } else if (data.size() > 0) {
                for (MessageBean bean : data) {
                    bean.userStatus = userStats;
                }
            }
            // Emitting this object means the replacements above (the new list, the placeholder,
            // the stamped status) are what the subscriber sees.
            return Single.just(this);
        }
    }

    /**
     * One entry of the atids array, pairing a numeric uid with a name.
     */
    class UserList {
        @SerializedName("uid")
        public int uId;

        @SerializedName("name")
        public String name;

    }

    /**
     * Never fails. result and msg are wrapped into a ResultBean whatever their values, so the
     * caller decides what a given result means. A missing result arrives as 0 and a missing msg as
     * null.
     */
    class ResultMessage implements SingleParser<ResultBean> {

        @SerializedName("result")
        public int result;
        @SerializedName("msg")
        public String message;

        @Override
        public Single<ResultBean> parse() {
            return Single.just(new ResultBean(result,message));
        }
    }

    /**
     * Completes only when result is exactly "success". Putting the literal first makes a null
     * result fall through to the error instead of throwing.
     */
    class ApplyGroup implements CompletableParser {
        @SerializedName("state")
        public String state;
        @SerializedName("result")
        public String result;

        @Override
        public Completable parse() {
            if ("success".equals(result)) {
                return Completable.complete();
            }
            // The error text embeds both fields. For example, state "fail" with a missing result
            // gives "Apply Group Failed. state = fail, result = null".
            return Completable.error(new Throwable("Apply Group Failed. state = " + state + ", result = " + result));
        }

        /**
         * Field mapping for an application record: sender uid, group id, an int dateline, reason
         * text and a list of recipient uids. The enclosing parse() does not read it.
         */
        public static class DataBean {

            @SerializedName("from_uid")
            public String fromUid;
            @SerializedName("groupid")
            public String groupid;
            @SerializedName("dateline")
            public int dateline;
            @SerializedName("reason")
            public String reason;
            @SerializedName("to_uid")
            public List<Integer> toUid;
        }
    }

    /**
     * Emits the first gpinfo entry only when result is the string "1" and the list has at least
     * one item. A null or empty list and any other result give the same request-fail error, so
     * subscribers cannot tell these cases apart.
     */
    class GetGroupInfo implements SingleParser<GetGroup> {
        @SerializedName("result")
        public String result;

        @SerializedName("gpinfo")
        public List<GetGroup> groupInfo;

        @Override
        public Single<GetGroup> parse() {
            if ("1".equals(result)) {
                if (this.groupInfo != null && this.groupInfo.size() > 0) {
                    return Single.just(this.groupInfo.get(0));
                } else {
                    return Single.error(new Throwable("request fail."));
                }
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * result 1 emits the sen field. result 2 emits a notice built from the first bans entry.
     * Anything else fails with the server's message.
     */
    class GetTranslate implements SingleParser<String> {
        @SerializedName("result")
        public int result;

        @SerializedName("sen")
        public String sen;

        @SerializedName("bans")
        public List<BannedWord> data;

        @SerializedName("message")
        public String message;

        @Override
        public Single<String> parse() {
            if (result == 1) {
                return Single.just(sen);
            } else if (result == 2) {
                // This notice travels on the success path, so a subscriber receives it in place of
                // a translated sentence. Only entry 0 of bans is reported, in the form of a fixed
                // prefix, then the type, " : ", then the word.
                return Single.just("有违禁词" + data.get(0).type + " : " + data.get(0).word);
            } else {
                // If the message field is absent, the resulting error carries a null message.
                return Single.error(new Throwable(message));
            }
        }

        /**
         * One entry of bans. It has no access modifier, so code outside this package cannot refer
         * to it directly.
         */
        static class BannedWord {
            @SerializedName("word")
            public String word;
            @SerializedName("type")
            public String type;
        }
    }

    /**
     * When state is "success", emits applicants, substituting an empty list for a missing array so
     * subscribers receive a non-null list. Any other state fails; count is mapped but not used by
     * parse().
     */
    class NoticeList implements SingleParser<List<NoticeBean>> {
        @SerializedName("state")
        public String state;

        @SerializedName("applicants")
        public List<NoticeBean> applicants;

        @SerializedName("count")
        public int count;

        @Override
        public Single<List<NoticeBean>> parse() {
            if (state.equals("success")) {
                if (applicants == null) {
                    applicants = new ArrayList<>();
                }
                return Single.just(applicants);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Reports the outcome as a Boolean instead of an error. The value is true only for state
     * "success" and false for anything else, including a missing state. AiService declares it as
     * the reply of both setUserRequest and exitGroup.
     */
    class SetRequest implements SingleParser<Boolean> {
        @SerializedName("state")
        public String state;

        @Override
        public Single<Boolean> parse() {
            if (this.state != null && this.state.equals("success")) {
                return Single.just(true);
            } else {
                return Single.just(false);
            }
        }
    }

    /**
     * Mapped for both deleteMember and deleteMembers. parse() reads only state and emits true for
     * "success" and false otherwise. The member and group fields are left for code that inspects
     * the reply object itself.
     */
    class DeleteMember implements SingleParser<Boolean> {

        @SerializedName("state")
        public String state;
        @SerializedName("msg")
        public String msg;
        @SerializedName("userids")
        public List<String> userIds;
        @SerializedName("adminid")
        public String adminid;
        @SerializedName("adminname")
        public String adminname;
        @SerializedName("userid")
        public String userid;
        @SerializedName("username")
        public String username;
        @SerializedName("groupid")
        public String groupid;
        @SerializedName("groupname")
        public String groupname;

        @Override
        public Single<Boolean> parse() {
            if (this.state != null && this.state.equals("success")) {
                return Single.just(true);
            } else {
                return Single.just(false);
            }
        }
    }

    /**
     * TextUtils.isEmpty covers a null or empty result before the comparison. On "1" the gplist
     * reference is emitted as received, without a default for a missing array.
     */
    class GroupList implements SingleParser<List<GroupTitle>> {

        @SerializedName("result")
        public String result;
        @SerializedName("gplist")
        public List<GroupTitle> groupList;
        @SerializedName("gpcount")
        public int gpcount;

        @Override
        public Single<List<GroupTitle>> parse() {
            if (!TextUtils.isEmpty(this.result) && this.result.equals("1")) {
                return Single.just(this.groupList);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Success here is the string "200", not "1". For example, result "1" fails with the
     * request-fail error, and the data list is emitted unchanged on success.
     */
    class SumEvaDetail implements SingleParser<List<SumEvaluateDetail>> {

        @SerializedName("result")
        public String result;
        @SerializedName("data")
        public List<SumEvaluateDetail> list;
        
        @Override
        public Single<List<SumEvaluateDetail>> parse() {
            if (!TextUtils.isEmpty(this.result) && this.result.equals("200")) {
                return Single.just(this.list);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * The check is written as the failure condition: a null, empty or non-"success" result fails
     * first, and otherwise data is emitted unchanged. total is mapped but not used by parse().
     */
    class MemberList implements SingleParser<List<MemberBean>> {

        @SerializedName("result")
        public String result;
        @SerializedName("total")
        public int total;
        @SerializedName("data")
        public List<MemberBean> list;

        @Override
        public Single<List<MemberBean>> parse() {
            if (TextUtils.isEmpty(this.result) || !this.result.equals("success")) {
                return Single.error(new Throwable("request fail."));
            } else {
                return Single.just(this.list);
            }
        }
    }

    /**
     * On result "200", total (kept as a string), avg and rankNum are passed to StudySummary in
     * that order. avg or rankNum missing from the reply arrive as 0.
     */
    class SummaryEvaluate implements SingleParser<StudySummary> {

        @SerializedName("total")
        public String total;
        @SerializedName("avg")
        public int avg;
        @SerializedName("rankNum")
        public int rankNum;
        @SerializedName("result")
        public String result;

        @Override
        public Single<StudySummary> parse() {
            if (!TextUtils.isEmpty(this.result) && this.result.equals("200")) {
                return Single.just(new StudySummary(this.total, this.avg, this.rankNum));
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Always emits a NickNameBean. On state "success" every reply field is copied across,
     * including error. Otherwise only error is copied, so callers tell the outcomes apart by the
     * bean's contents.
     */
    class editNickName implements SingleParser<NickNameBean> {

        @SerializedName("state")
        public String state;
        @SerializedName("adminuid")
        public String adminuid;
        @SerializedName("adminname")
        public String adminname;
        @SerializedName("adminimage")
        public String adminimage;
        @SerializedName("grouptitle")
        public String grouptitle;
        @SerializedName("groupid")
        public String groupid;
        @SerializedName("groupimage")
        public String groupimage;
        @SerializedName("useruid")
        public String useruid;
        @SerializedName("error")
        public String error;

        @Override
        public Single<NickNameBean> parse() {
            if (state != null && state.equals("success")) {
                NickNameBean bean = new NickNameBean();
                bean.state = this.state;
                bean.adminuid = this.adminuid;
                bean.adminname = this.adminname;
                bean.adminimage = this.adminimage;
                bean.grouptitle = this.grouptitle;
                bean.groupid = this.groupid;
                bean.groupimage = this.groupimage;
                bean.useruid = this.useruid;
                bean.error = this.error;
                return Single.just(bean);
            } else {
                // state is not copied here, so a failing state value from the server never reaches
                // the bean.
                NickNameBean bean = new NickNameBean();
                bean.error = this.error;
                return Single.just(bean);
            }
        }
    }

    /**
     * On "success", copies state, notifyFlg, user and group fields but not error. On any other
     * state, only error is copied. The emitted Single never fails.
     */
    class editNotify implements SingleParser<NotifyBean> {

        @SerializedName("state")
        public String state;
        @SerializedName("notifyflg")
        public int notifyFlg;
        @SerializedName("userid")
        public String userId;
        @SerializedName("username")
        public String username;
        @SerializedName("groupid")
        public String groupId;
        @SerializedName("error")
        public String error;

        @Override
        public Single<NotifyBean> parse() {
            if (state != null && state.equals("success")) {
                NotifyBean bean = new NotifyBean();
                bean.notifyFlg = this.notifyFlg;
                bean.state = this.state;
                bean.userId = this.userId;
                bean.username = this.username;
                bean.groupId = this.groupId;
                return Single.just(bean);
            } else {
                NotifyBean bean = new NotifyBean();
                bean.error = this.error;
                return Single.just(bean);
            }
        }
    }

    /**
     * Never fails. A fresh GroupData gets isSuccess set to whether state was "success", and the
     * group fields are filled only in that case. admin, adminname and adminimage are mapped but
     * not carried into GroupData.
     */
    class ChangeGroupData implements SingleParser<GroupData> {

        @SerializedName("state")
        public String state;
        @SerializedName("admin")
        public String admin;
        @SerializedName("adminname")
        public String adminname;
        @SerializedName("adminimage")
        public String adminimage;
        @SerializedName("groupid")
        public String groupid;
        @SerializedName("groupdesc")
        public String groupdesc;
        @SerializedName("groupimage")
        public String groupimage;

        @Override
        public Single<GroupData> parse() {
            GroupData data = new GroupData();
            if (this.state != null && this.state.equals("success")) {
                data.groupId = this.groupid;
                data.groupDesc = this.groupdesc;
                data.groupImage = this.groupimage;
                data.isSuccess = true;
                return Single.just(data);
            } else {
                data.isSuccess = false;
                return Single.just(data);
            }
        }
    }

    /**
     * Plain holder filled by ChangeGroupData. After a failure only isSuccess (false) is set, so
     * the three strings stay null.
     */
    class GroupData {
        public String groupId;
        public String groupDesc;
        public String groupImage;
        public boolean isSuccess;
    }

}
