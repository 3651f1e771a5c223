/*
 * Callbacks a chat screen implements so its MVP presenter can report back: a refreshed page of
 * messages with its page index and a last-page flag, the refresh and wait indicators, plain text
 * notices, send and withdraw outcomes, a compressed file ready to use, and the users mentioned in
 * the conversation.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import com.zaldenix.module.mvp.MvpView;

import java.io.File;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.MessageBean;
import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;

interface ChattingMvpView extends MvpView {
    /**
     * 刷新消息列表
     *
     * @param datas     刷新的消息列表
     * @param pageIndex 当前的页码
     */
    void onMessageLettersRefreshed(List<MessageBean> datas, int pageIndex, boolean last);

    void setRefreshing(boolean b);

    /**
     * 设置加载进度条显示状态
     */
    void setWaitDialog(boolean show);

    /**
     * 简单信息提示
     */
    void showMessage(String msg);

    void onSendMessageLetterSuccess(int refreshType);

    void onCompressSucceed(File targetFile);

    void withDrawSuccess(int position);

    /**
     * 本次回话中@的id list
     */
    void onMessageUserList(List<AiResponse.UserList> atIds);
}
