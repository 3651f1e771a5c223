/*
 * Fragment that shows either the replies to an item or the list of users who agreed with it,
 * chosen by an int flag in its arguments. newInstance packs the ids into the arguments, and
 * onCreate reads them back. onViewCreated attaches the presenter, builds both adapters, starts the
 * first load and sets the adapter that matches the flag. Pull-to-refresh reloads page 1 the same
 * way. Comments returned as DoingComment are turned into ReplyBean so that one reply adapter can
 * show both data sources.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment.reply;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.model.DoingAgreeItem;
import personal.zaldenix.personalhomelibrary.data.model.DoingComment;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class ReplyFragment extends Fragment implements ReplyFMvpView {
    /**
     * id for do list. fragment arguments.
     */
    public static final String ID = "reply_id";

    /**
     * The argument keys must match between newInstance, which writes them, and onCreate, which
     * reads them.
     */
    public static final String ID_TYPE = "reply_id_type";

    public static final String UID = "reply_uid";

    public static final String FEED_ID = "reply_feed_id";

    public static final String REPLY_FLAG = "reply_flag";

    private Context mContext;
    private ReplyFPresenter mPresenter;

    EndlessListRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;
    private String mDoId;
    private String mIdType;
    private String mCommentUid;
    private String mFeedId;

    private ReplyListAdapter mAdapter;

    /**
     * Passed to the reply adapter only in onViewCreated, so setSendMessageClick must be called
     * before the view is created for row clicks to reach it.
     */
    private ReplyListAdapter.SendMessage mSendMessage;

    private ReplyAgreeListAdapter mAdapterAgree;

    /**
     * 0 selects the reply list; any other value selects the agree list.
     */
    private int flag;

    /**
     * Fragment factory.
     */
    public static ReplyFragment newInstance(String doId,String idType,String uid,String feedId, int flag) {
        ReplyFragment replyFragment = new ReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, doId);
        bundle.putString(ID_TYPE, idType);
        bundle.putString(UID, uid);
        bundle.putString(FEED_ID, feedId);
        bundle.putInt(REPLY_FLAG, flag);

        replyFragment.setArguments(bundle);
        return replyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDoId = getArguments().getString(ID);
            mIdType = getArguments().getString(ID_TYPE);
            mCommentUid = getArguments().getString(UID);
            mFeedId = getArguments().getString(FEED_ID);
            flag = getArguments().getInt(REPLY_FLAG);

        }
        mPresenter = new ReplyFPresenter();
        // Kept for the toasts in showMessage.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reply_personal, container, false);
        mRecyclerView = (EndlessListRecyclerView) rootView.findViewById(R.id.personalhome_doingslist);
        mSwipeRefreshContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before getDataList starts the first load, so the presenter treats
        // the view as attached when results come back.
        mPresenter.attachView(this);
        mAdapter = new ReplyListAdapter();
        mAdapter.setSendMessage(mSendMessage);
        mAdapterAgree = new ReplyAgreeListAdapter();
        getDataList();
        mSwipeRefreshContainer.setColorSchemeResources(
                R.color.blue_personal,
                R.color.purple_personal,
                R.color.orange_personal,
                R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        if (flag == 0) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setAdapter(mAdapterAgree);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener=new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh() {
            getDataList();
        }
    };

    public void setSendMessageClick(ReplyListAdapter.SendMessage sendMessageClick){
        mSendMessage = sendMessageClick;
    }

    public void getDataList(){
        if (flag == 0) {
            // The isEmpty check keeps a null id type away from equals. The "picid" type, or a type
            // PersonalType.isArtType accepts, takes the user-id based comment load; other types
            // use the dot-id reply load.
            if ((!TextUtils.isEmpty(mIdType) && mIdType.equals("picid")) || PersonalType.isArtType(mIdType)) {
                mPresenter.getReplyListPic(mCommentUid,mDoId,mIdType, 1, mFeedId);
            } else {
                mPresenter.getReplyList(mDoId, 1, mFeedId);
            }
        } else {
            // The agree list has no paging, so refresh always asks for its first page again.
            mPresenter.getAgreeList(mCommentUid,mDoId,mIdType,mFeedId);
        }
    }

    @Override
    public void onSuccess(List<ReplyListInfo.ReplyBean> replyList) {
        // Replaces the rows and stops the spinner; onMoreLoaded then appends to this same list.
        mAdapter.setData(replyList);
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onSuccessPic(List<DoingComment> replyList) {
        mAdapter.setData(resetData(replyList));
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onMoreLoaded(List<ReplyListInfo.ReplyBean> replyList) {
        // Appending leaves the refresh spinner as it is, since paging does not start it.
        mAdapter.addData(replyList);
    }

    @Override
    public void onMoreLoadedPic(List<DoingComment> replyList) {
        mAdapter.addData(resetData(replyList));
    }

    /**
     * 球赞列表
     */
    @Override
    public void onSuccessAgreeList(List<DoingAgreeItem> replyList) {
        mAdapterAgree.setData(replyList);
        mSwipeRefreshContainer.setRefreshing(false);
    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext,msg);
    }

    @Override
    public void setRefreshing(boolean flag) {
        mSwipeRefreshContainer.setRefreshing(flag);
    }

    /**
     * 将评论数据转换为回复数据
     */
    private List<ReplyListInfo.ReplyBean> resetData(List<DoingComment> replyList) {
        // Builds a new ArrayList, so a later addData on the adapter can append to it. Every row
        // gets isShowReply false, so the reply adapter hides the send button for converted
        // comments, and grade is left unset.
        List<ReplyListInfo.ReplyBean> result = new ArrayList<>();
        for (DoingComment doingComment:replyList) {
            ReplyListInfo.ReplyBean bean = new ReplyListInfo.ReplyBean();
            bean.id = doingComment.uid;
            bean.uid = doingComment.getUId();
            bean.message = doingComment.message;
            bean.username = doingComment.author;
            bean.dateline = doingComment.dateline;
            bean.vip = doingComment.vip;
            bean.isShowReply = false;
            result.add(bean);
        }
        return result;
    }
}
