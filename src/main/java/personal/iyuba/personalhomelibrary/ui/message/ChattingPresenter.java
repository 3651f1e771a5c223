/*
 * Presenter for a chat screen that loads message history and sends messages through DataManager as
 * multipart form posts, then reports results to a ChattingMvpView. Each form carries the current
 * user id, a protocol value and an MD5 sign built from both. Network work goes through RxUtil's IO
 * scheduler, and success callbacks touch the view only while it is attached. Two Disposable slots
 * track work in flight: one for history loading, and one shared by sending, image compression and
 * withdrawal. Outgoing messages other than location messages also carry the stored location.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.text.TextUtils;

import com.zaldenix.module.mvp.BasePresenter;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.LocationInfo;
import personal.zaldenix.personalhomelibrary.data.model.MessageBean;
import personal.zaldenix.personalhomelibrary.data.model.ResultBean;
import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.utils.SaveImage;

import timber.log.Timber;

public class ChattingPresenter extends BasePresenter<ChattingMvpView> {
    private final DataManager mDataManager;
    /**
     * Holds the pending history request; each refresh passes it to RxUtil.dispose before replacing
     * it.
     */
    private Disposable mLetterDisposable;
    /**
     * Shared by sendMessageLetter, compressThenUpload and withDraw; each of them passes the old
     * value to RxUtil.dispose before storing its own, so starting one of these replaces whichever
     * is still pending.
     */
    private Disposable mSendDisposable;

    /**
     * 经纬度等位置信息
     */
    private LocationInfo mLocalInfo;

    public ChattingPresenter() {
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void detachView() {
        // Both slots are released before the base class detaches the view, so pending history or
        // send results are not delivered to a departed view.
        RxUtil.dispose(mLetterDisposable, mSendDisposable);
        super.detachView();
    }

    /**
     * Convenience overload that always passes last as false.
     */
    public void refreshMessageLetters(int type, int uid2, int page, int pageSize, String flag) {
        refreshMessageLetters(type, uid2, page, pageSize, flag, false);
    }

    public void refreshMessageLetters(int type, int uid2, int page, int pageSize, String flag, boolean last) {
        // The result is the decimal text of type in every case, e.g. 3 gives "3" and 0 gives "0".
        final String typeId = type != 0 ? String.valueOf(type) : "0";
        final String useId = String.valueOf(IyuUserManager.getInstance().getUserId());

        final String protocol = "60001";
        // The sign is the MD5 of user id, then protocol, then a fixed suffix, e.g. user 123 hashes
        // "123" followed by the protocol and the suffix.
        final String checkInfo = buildV2Sign(protocol, useId);

        // Dropping the previous load keeps an older page from arriving after a newer request.
        RxUtil.dispose(mLetterDisposable);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // page and pageSize are sent as "pages" and "pageNum", flag is passed through unchanged,
        // and version is fixed at "2".
        builder.addFormDataPart("from_uid", useId)
                .addFormDataPart("to_groupid", typeId)
                .addFormDataPart("to_uid", String.valueOf(uid2))
                .addFormDataPart("pages", String.valueOf(page))
                .addFormDataPart("pageNum", String.valueOf(pageSize))
                .addFormDataPart("protocol", protocol)
                .addFormDataPart("platform", "android")
                .addFormDataPart("sign", checkInfo)
                .addFormDataPart("format", "json")
                .addFormDataPart("flag", flag)
                .addFormDataPart("version", "2");
        MultipartBody body = builder.build();

        mLetterDisposable = mDataManager.getChatMessage(body)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<AiResponse.GetMessage>() {
                    @Override
                    public void accept(AiResponse.GetMessage response) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }

                        List<MessageBean> ms = response.data;
                        // An empty list shows the no-more-messages text and stops refreshing
                        // without calling onMessageLettersRefreshed, so the view keeps its current
                        // list; page and last are echoed back only with data.
                        if (ms.size() > 0) {
                            getMvpView().onMessageLettersRefreshed(ms, page, last);
                            getMvpView().onMessageUserList(response.atIds);
                            getMvpView().setRefreshing(false);
                        } else {
                            Timber.i("no history message exist.");
                            getMvpView().showMessage("没有更多消息了");
                            getMvpView().setRefreshing(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure only logs and stops the refresh indicator; no message is shown
                        // to the user.
                        Timber.e(throwable);
                        Timber.e("refresh content failed.");
                        if (isViewAttached()) {
                            getMvpView().setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 后续发消息会带上此位置信息
     */
    public void setLocation(LocationInfo location) {
        mLocalInfo = location;
    }

    public void sendMessageLetter(int dimensionId, int toId, int msgType, String msg, String flag, String atuids) {
        // checkLocal guarantees mLocalInfo is non-null, so without a prior setLocation the fields
        // of a default LocationInfo are sent.
        checkLocal();
        sendMessageLetter(dimensionId, toId, msgType, msg, "", 0, "", "", "",
                "", mLocalInfo.longitude, mLocalInfo.latitude, mLocalInfo.address, flag, atuids);
    }

    public void sendMessageFile(int dimensionId, int toId, int msgType, String filePath, String flag) {
        // The wait dialog shown here is hidden by the success or error callback of the send
        // request.
        getMvpView().setWaitDialog(true);
        checkLocal();
        // The file path goes into the msgImg slot, which makes sendMessageLetter attach the file
        // as a part named "file".
        sendMessageLetter(dimensionId, toId, msgType, "", filePath, 0, "",
                "", "", "", mLocalInfo.longitude, mLocalInfo.latitude, mLocalInfo.address, flag, "");
    }

    public void sendMessageArt(int dimensionId, int toId, int topicid, String topictype, String
            topictitle, String topiccontent, String topicpic, String flag) {
        checkLocal();
        // Article messages use the fixed type 5, no message text, and the topic fields in place of
        // the empty defaults.
        sendMessageLetter(dimensionId, toId, 5, "", "", topicid, topictype,
                topictitle, topiccontent, topicpic, mLocalInfo.longitude, mLocalInfo.latitude, mLocalInfo.address, flag, "");
    }

    public void sendMessageLocation(int dimensionId, int toId, String longitude, String latitude, String address, String flag) {
        // Uses the caller's coordinates and address instead of the stored location, with the fixed
        // type 7, so checkLocal is not needed here.
        sendMessageLetter(dimensionId, toId, 7, "", "", 0, "",
                "", "", "", longitude, latitude, address, flag, "");
    }

    public void sendMessageLetter(int dimensionId, int toId, int msgType, String msg, String msgImg, int topicId, String topicType,
                                  String topicTitle, String topicContent, String topicPic, String longitude, String latitude,
                                  String address, String flag, String atuids) {
        final int myId = IyuUserManager.getInstance().getUserId();
        // 需要先登录
        if (myId == 0) {
            return;
        }
        // A dimensionId of 0 sends an empty to_groupid, whereas the history request sends "0" for
        // the same case.
        final String typeId = dimensionId != 0 ? String.valueOf(dimensionId) : "";
        // With flag "special" the recipient id is left empty; flag must be non-null because equals
        // is called on it.
        final String toUid = !flag.equals("special") ? String.valueOf(toId) : "";
        final String protocol = "60002";
        final String checkInfo = buildV2Sign(protocol, String.valueOf(myId));

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("from_uid", String.valueOf(myId))
                .addFormDataPart("to_uid", toUid)
                .addFormDataPart("to_groupid", typeId)
                .addFormDataPart("type", String.valueOf(msgType))
                .addFormDataPart("msg", msg)
                .addFormDataPart("protocol", protocol)
                .addFormDataPart("platform", "android")
                .addFormDataPart("sign", checkInfo)
                .addFormDataPart("topic_id", String.valueOf(topicId))
                .addFormDataPart("topic_idindex", "0")
                .addFormDataPart("topic_idtype", topicType)
                .addFormDataPart("topic_idtitle", topicTitle)
                .addFormDataPart("topic_iddesc", topicContent)
                .addFormDataPart("topic_idpic", topicPic)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("location", address)
                .addFormDataPart("format", "json")
                .addFormDataPart("flag", flag);
        // atuids is added only when non-null and non-empty, so the other send paths that pass ""
        // omit the field.
        if (!TextUtils.isEmpty(atuids)) {
            builder.addFormDataPart("atuids", atuids);
        }
        // msgImg must be non-null; an empty string means no file part. The filename is the whole
        // path passed through EnDecodeUtils.encode, and the body is the raw file bytes as
        // application/octet-stream.
        if (!msgImg.isEmpty()) {
            File file = new File(msgImg);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\""
                            + EnDecodeUtils.encode(msgImg) + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        MultipartBody body = builder.build();

        // Replaces any pending send, compression or withdrawal held in the shared slot.
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.sendMessage(body)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer refreshType) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }

                        getMvpView().setWaitDialog(false);
                        // A non-zero value counts as success and is handed to the view; zero is
                        // only logged, after the dialog is already hidden.
                        if (refreshType != 0) {
                            getMvpView().onSendMessageLetterSuccess(refreshType);
                        } else {
                            Timber.e("send message letter fail.");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a failed request the user sees the failure text and the wait dialog
                        // is closed.
                        Timber.e(throwable);
                        Timber.e("send message letter fail.");
                        getMvpView().showMessage("send message letter fail.");
                        getMvpView().setWaitDialog(false);
                    }
                });
    }

    /**
     * Runs SaveImage.compress from srcPicFile into targetFile inside a Single on RxUtil's IO
     * scheduler, then hands targetFile to the view; failures are only logged.
     */
    public void compressThenUpload(final File srcPicFile, final File targetFile) {
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = Single
                .create(new SingleOnSubscribe<File>() {
                    @Override
                    public void subscribe(SingleEmitter<File> emitter) throws Exception {
                        long start = System.currentTimeMillis();
                        SaveImage.compress(srcPicFile, targetFile);
                        // Logs the compression time in milliseconds.
                        Timber.i("compress cost: %s", System.currentTimeMillis() - start);

                        // If the shared slot was disposed during compression, e.g. by a new send,
                        // the result is not emitted.
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(targetFile);
                        }
                    }
                })
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (isViewAttached()) {
                            getMvpView().onCompressSucceed(file);
                        }
                    }
                }, Timber::e);
    }

    /**
     * 撤回消息
     *
     * @param position 撤回的消息在列表中的位置，成功后交给界面处理
     */
    public void withDraw(int userId, int fromId, int toId, int messageId, final int position) {
        // Uses the shared slot, so a withdrawal replaces a pending send or compression and vice
        // versa.
        RxUtil.dispose(mSendDisposable);
        mSendDisposable = mDataManager.withDraw(userId, fromId, toId, messageId)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean result) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Only result 1 counts as success; position is returned unchanged so the
                        // view can update that list row.
                        if (result.result == 1) {
                            getMvpView().withDrawSuccess(position);
                            Timber.e("withDraw" + result.message);
                        } else {
                            getMvpView().showMessage("撤销失败");
                            Timber.e("withDraw fail.");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request shows the same failure text as a rejected withdrawal.
                        getMvpView().showMessage("撤销失败");
                        Timber.e(throwable);
                        Timber.e("withDraw fail.");
                    }
                });
    }

    /**
     * Both request kinds use this sign; changing the order or the suffix changes every sign sent.
     */
    private String buildV2Sign(String protocol, String useId) {
        return MD5.getMD5ofStr(useId + protocol + "zaldenixV2");
    }

    private void checkLocal() {
        // Created lazily so the send methods can read location fields even when setLocation was
        // never called.
        if (mLocalInfo == null) {
            mLocalInfo = new LocationInfo();
        }
    }
}
