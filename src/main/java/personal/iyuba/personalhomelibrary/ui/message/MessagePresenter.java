/*
 * Builds signed multipart form requests for the chat user list and for sending a message, plus a
 * feed action call, runs them through DataManager on an IO scheduler and reports results to the
 * attached MessageMvpView. All three requests share one Disposable. Each new request disposes the
 * previous one, so starting a send cancels a pending list load and the reverse, and detachView
 * disposes whatever is still running. Both form requests carry a sign made by buildV2Sign from the
 * protocol number and a user id, and success callbacks check isViewAttached before touching the
 * view.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;

import timber.log.Timber;

/**
 * 用于聊天，群聊消息相关的接口
 * 发送消息，获取消息列表等
 */
public class MessagePresenter extends BasePresenter<MessageMvpView> {

    private final DataManager mDataManager;
    /**
     * Holds the single request in flight; every request method disposes the old one before storing
     * its own here.
     */
    private Disposable mDisposable;

    public MessagePresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Disposing before super.detachView keeps a pending request from delivering results after
        // the view is gone.
        RxUtil.dispose(mDisposable);
        super.detachView();
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(final int uid, final int pages) {
        // The same protocol value is both signed and sent as the protocol form field, so the two
        // must stay in step.
        int protocol = 20001;
        // Signed with the uid passed in rather than the logged-in user id, unlike
        // sendMessageLetter.
        String sign = buildV2Sign(protocol + "", uid + "");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The page size is fixed at 20 here, and pages is the page being requested.
        builder
                .addFormDataPart("from_uid", uid + "")
                .addFormDataPart("pages", pages + "")
                .addFormDataPart("pageNum", "20")
                .addFormDataPart("protocol", protocol + "")
                .addFormDataPart("platform", "android")
                .addFormDataPart("sign", sign)
                .addFormDataPart("format", "json");
        MultipartBody multipartBody = builder.build();

        // Cancels any request still running, including a send or a doingHandle call, since all of
        // them share mDisposable.
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.getChatUser(multipartBody)
                .compose(RxUtil.<List<ChatListBean.MessageUser>>applySingleIoSchedulerWith(
                        new Consumer<Disposable>() {
                            // Runs when the request is subscribed. It turns endless loading off so
                            // scrolling cannot start another page load while this one is pending.
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isViewAttached()) {
                                    getMvpView().setRecyclerEndless(false);
                                }
                            }
                        }))
                .subscribe(new Consumer<List<ChatListBean.MessageUser>>() {
                    @Override
                    public void accept(List<ChatListBean.MessageUser> messageUsers) throws Exception {
                        if (isViewAttached()) {
                            // A non-empty page is handed to the view with pages + 1 as the next
                            // page to ask for, so loading page 3 yields 4. An empty page means the
                            // list is exhausted and only stops the refresh spinner.
                            if (messageUsers.size() > 0) {
                                getMvpView().onMoreLoaded(messageUsers, pages + 1);
                                getMvpView().setRecyclerEndless(false);
                                getMvpView().setSwipeRefreshing(false);
                            } else {
                                getMvpView().setSwipeRefreshing(false);
                                getMvpView().showToast("没有更多数据!");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().setSwipeRefreshing(false);
                            // Endless loading is switched back on after a failure so the next
                            // scroll can retry the same page.
                            getMvpView().setRecyclerEndless(true);
                            getMvpView().showToast("获取数据失败，请稍后再试!");
                        }
                    }
                });
    }

    /**
     * @param gid
     * @param touid
     * @param msg
     * @param flag
     * @param topic_idpic
     * @param topic_idtype
     * @param topic_id
     * @param url
     */
    public void sendMessageLetter(int gid, int touid, String msg, String flag, String topic_idpic, String topic_idtype, String topic_id, String url) {
        // Calls the full sender with type 8, no file (empty voaPath), empty title, description and
        // location, and "0" for both coordinates. The public parameters arrive as pic, type, id
        // but are placed by name into the private signature's id, type and pic slots.
        sendMessageLetter(gid, touid, 8, msg, "", topic_id, topic_idtype, "", "",
                topic_idpic, "0", "0", "", flag, url);
    }

    /**
     * 发送消息类
     *
     * @param gid         群组id
     * @param touid       用户id
     * @param type        类型
     * @param msg         发送消息内容
     * @param voaPath     发送的文件路径
     * @param topic_id    资源ID
     * @param topic_idtype 资源类型
     * @param topic_idtitle 资源标题
     * @param topic_iddesc  资源内容
     * @param topic_idpic   资源pic
     * @param longitude     经度
     * @param latitude      纬度
     * @param location      位置
     * @param flag          为 special 时不发送 to_uid
     * @param url           资源路径
     */
    private void sendMessageLetter(int gid, final int touid, int type, final String msg, final String voaPath, final
    String topic_id, String topic_idtype, String topic_idtitle, String topic_iddesc, String topic_idpic, String
                                           longitude, String latitude, String location, String flag, String
                                           url) {

        // A user id of 0 makes the call return without sending anything or notifying the view.
        if (IyuUserManager.getInstance().getUserId() == 0) {
            return;
        }

        String to_groupid = "";
        String to_uid = "";
        // A gid of 0 leaves to_groupid empty, and flag "special" leaves to_uid empty. Both fields
        // are still sent, possibly as empty strings. flag must not be null, since equals is called
        // on it.
        if (0 != gid) {
            to_groupid = gid + "";
        }
        if (!flag.equals("special")) {
            to_uid = touid + "";
        }

        int protocol = 60002;
        // Signed with the logged-in user's id, which matches the from_uid field below.
        String sign = buildV2Sign(protocol + "", IyuUserManager.getInstance().getUserId() + "");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder
                .addFormDataPart("from_uid", IyuUserManager.getInstance().getUserId() + "")
                .addFormDataPart("to_uid", to_uid)
                .addFormDataPart("to_groupid", to_groupid)
                .addFormDataPart("type", type + "")
                .addFormDataPart("msg", msg)
                .addFormDataPart("protocol", protocol + "")
                .addFormDataPart("platform", "android")
                .addFormDataPart("sign", sign)
                .addFormDataPart("topic_id", topic_id)
                .addFormDataPart("topic_idindex", "0")
                .addFormDataPart("topic_idtype", topic_idtype)
                .addFormDataPart("topic_idtitle", topic_idtitle)
                .addFormDataPart("topic_iddesc", topic_iddesc)
                .addFormDataPart("topic_idpic", topic_idpic)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("location", location)
                .addFormDataPart("format", "json")
                .addFormDataPart("url", url)
                .addFormDataPart("flag", flag);

        // voaPath must be non-null. Only a non-empty path attaches the file, as a part named
        // "file" with the encoded path as its filename and an application/octet-stream body.
        if (!voaPath.isEmpty()) {
            File voaFile = new File(voaPath);
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + EnDecodeUtils.encode
                            (voaPath) + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), voaFile));
        }
        MultipartBody requestBody = builder.build();

        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.sendMessage(requestBody)
                .compose(RxUtil.<Integer>applySingleIoScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (isViewAttached()) {
                            // The server answers with an Integer. Any non-zero value counts as
                            // success and is passed on with topic_id, while 0 shows the failure
                            // toast.
                            if (integer != 0) {
                                getMvpView().onSendMessageLetterSuccess(integer, topic_id);
                            } else {
                                getMvpView().showToast("分享失败！");
                                Timber.e("send message letter fail.");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        getMvpView().showToast("分享失败！");
                        Timber.e(e);
                        Timber.e("send message letter fail.");
                    }
                });
    }

    /**
     * Joins the uid first, then the protocol, then a fixed suffix, and returns the MD5 of that
     * string. For example, uid 123 and protocol 20001 hash "12320001" followed by the suffix, so
     * swapping the arguments would change the hash.
     */
    private String buildV2Sign(String protocol, String uid) {
        String value = uid + protocol + "YOUR_SIGN_SALT";
        return MD5.getMD5ofStr(value);
    }



    /**
     * Sends the logged-in user's id with flag and feedId, and returns the result together with the
     * same flag so the view can tell which action it answers.
     */
    public void doingHandle(final int flag, int feedId) {

        int uid = IyuUserManager.getInstance().getUserId();
        RxUtil.dispose(mDisposable);
        mDisposable = mDataManager.doingHandle(uid, flag, feedId)
                .compose(RxUtil.<DoingHandleResult>applySingleIoScheduler())
                .subscribe(new Consumer<DoingHandleResult>() {
                    @Override
                    public void accept(DoingHandleResult result) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().doingHandle(result, flag);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Timber.e(e);
                        if (isViewAttached()) {
                            getMvpView().showToast("加载数据失败，请稍后再试!");
                        }
                    }
                });
    }

}
