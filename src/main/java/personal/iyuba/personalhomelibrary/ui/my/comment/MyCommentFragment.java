/*
 * Shows a user's comment list in a swipe-to-refresh, endlessly scrolling recycler and hands all
 * loading to MyCommentPresenter, which reports back through the MyCommentMvpView methods here.
 * onCreate reads type and uid from the arguments and builds the presenter, one shared Player and
 * the adapter. onViewCreated attaches the view and starts the first refresh, and onDestroy
 * detaches, unregisters and releases the player. Paging state lives in mPageNum, which each fresh
 * load resets to 1 and each non-empty extra page advances. Share taps pass through the permissions
 * dispatcher before the row's holder is told to share.
 */
package personal.iyuba.personalhomelibrary.ui.my.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.headlinelibrary.event.HeadlinePlayEvent;
import com.zaldenix.imooclib.event.ImoocPlayEvent;
import com.zaldenix.play.Player;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.zaldenix.personalhomelibrary.utils.TopicUtils;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表fragment
 * 功能
 * 1.获取评论列表；
 * 2.分享评论；
 */
public class MyCommentFragment extends Fragment
        implements MyCommentMvpView {
    /**
     * Page size sent with every request, both for the first page and for each further page.
     */
    private static final int PAGE_COUNT = 10;
    EndlessListRecyclerView mRecycler;
    SwipeRefreshLayout mSwipeRefreshContainer;
    Player mPlayer;
    WaitDialog mWaitDialog;
    public String topic;
    private int type;
    /**
     * User whose comments are listed; zero or below, which is also the value when no arguments
     * were set, stops every refresh and load-more request.
     */
    private int mUid;

    private CommentListAdapter mAdapter;
    /**
     * Last page shown in the list; the next load-more asks for mPageNum + 1.
     */
    private int mPageNum = 1;
    private MyCommentPresenter mPresenter;

    /**
     * Builds the arguments that onCreate reads back under the keys "type" and "uid"; pass the
     * result to newInstance.
     */
    public static Bundle buildArguments(int listType, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putInt("uid",uid);
        return bundle;
    }

    public static MyCommentFragment newInstance(Bundle bundle) {
        MyCommentFragment fragment = new MyCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        Bundle extras = getArguments();
        if (extras != null) {
            type = extras.getInt("type");
            mUid = extras.getInt("uid");
        }
        // The topic is computed once here, and every request made by this fragment sends this
        // stored value.
        topic = TopicUtils.getCommentTopic(PersonalHomeManager.categoryType);

        mPresenter = new MyCommentPresenter();
        mPlayer = new Player();
        mWaitDialog = new WaitDialog(getContext())
                .setContent(getString(R.string.personal_loading));
        // The adapter reaches the fragment only through this delegate: sharing goes through the
        // permission check, report adds share credit via the presenter, refresh reloads page one,
        // and every row plays through the single mPlayer.
        mAdapter = new CommentListAdapter(new CommentListAdapter.ActionDelegate() {
            @Override
            public void requestShare(CommentListAdapter.CommentHolder holder) {
                MyCommentFragmentPermissionsDispatcher.requestShareWithPermissionCheck(MyCommentFragment.this,
                        holder);
            }

            @Override
            public void report(int uid, int idIndex, int sceneCode) {
                mPresenter.addCredit(uid, idIndex, sceneCode);
            }

            @Override
            public void refresh() {
                mPresenter.getLatest(topic, PAGE_COUNT, mUid, type);
            }


            @Override
            public Player getPlayer() {
                return mPlayer;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_my_stuff,
                container, false);
        mRecycler = view.findViewById(R.id.recycler);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before the first refresh below so that the presenter's callbacks find a view to
        // update.
        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onSwipeRefresh);

        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnEndlessListener(this::onRecyclerEndless);
        // Load-more stays off until a non-empty first page arrives and the presenter switches it
        // on.
        mRecycler.setEndless(false);

        onSwipeRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter disposes its pending requests, so no loaded page or credit
        // result is pushed to this fragment afterwards.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        mPlayer.stopAndRelease();
    }

    // 切换fragment的时候暂停播放
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mPlayer != null && mPlayer.isInPlayingBackState()) {
                mPlayer.pause();
            }
        }
    }

    /**
     * recycler state listener
     */
    private void onSwipeRefresh() {
        // Without a positive uid no request is sent and the refresh spinner is left as it is.
        if(mUid <= 0){return;}
        mPresenter.getLatest(topic, PAGE_COUNT, mUid, type);
    }

    private void onRecyclerEndless() {
        if(mUid <= 0){return;}
        // Asks for the page after the last one shown: after the first page mPageNum is 1, so page
        // 2 is requested, and if it has items onMoreLoaded sets mPageNum to 2.
        mPresenter.loadMore(topic, mPageNum + 1, PAGE_COUNT, mUid, type);
    }


    @Override
    public void setSwipe(boolean isRefresh) {
        mSwipeRefreshContainer.setRefreshing(isRefresh);
    }

    @Override
    public void setRecyclerEndless(boolean isEndless) {
        mRecycler.setEndless(isEndless);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(getContext(), message);
    }


    @Override
    public void onLatestLoaded(List<CommentDataBean> comments) {
        mAdapter.setData(comments);
        // A fresh load restarts paging, so the next load-more asks for page 2.
        mPageNum = 1;
    }

    @Override
    public void onMoreLoaded(List<CommentDataBean> comments, int pageNumber) {
        mAdapter.addData(comments);
        // Only called for non-empty pages, so an empty page leaves mPageNum unchanged.
        mPageNum = pageNumber;
    }

    @Override
    public void onShareCreditAdded(int creditChange, int totalCredit) {
        Timber.i("credit change : %s total : %s", creditChange, totalCredit);
        // The credit is stored only when both numbers are positive: a change of 5 with a total of
        // 120 shows both and sets the user's credit to 120, while a change of 0 shows the plain
        // success toast.
        if (creditChange > 0 && totalCredit > 0) {
            showToast("分享成功，增加了" + creditChange +
                    "积分，共有" + totalCredit + "积分");
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        } else {
            showToast("分享成功");
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a share held back for permissions can now run or be refused.
        MyCommentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called once all share permissions are held, either directly or after the permission dialog;
     * the holder then performs the share.
     */
    void requestShare(CommentListAdapter.CommentHolder holder) {
        holder.onSharePermissionGranted();
    }

    public void requestShareDenied() {
        ToastFactory.showShort(getContext(), "申请权限失败,无法分享!");
    }

    /** Another library's player started: this screen's playing players pause. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlinePlayEvent event) {
        onPlayElsewhere();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImoocPlayEvent event) {
        onPlayElsewhere();
    }

    /**
     * Pauses only when the player is actively playing, the same check used when the fragment
     * becomes hidden.
     */
    private void onPlayElsewhere() {
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }
}
