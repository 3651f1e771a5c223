/*
 * Shows a paged list of speech works for the user and list type given in the arguments.
 * Swipe-to-refresh loads the first page and endless scrolling loads the next ones, both requested
 * from MySpeechPresenter. The presenter calls back through the MySpeechMvpView methods to fill or
 * extend the adapter, drive the refresh spinner, the endless flag and the wait dialog, and report
 * deletes and share credits. One Player is shared with the adapter's holders through the action
 * delegate and is paused when other libraries post their play events on the EventBus. The EventBus
 * registration, the presenter attachment and the player are all torn down in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.my.speech;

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
import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.ui.my.speech.MySpeechMvpView;
import personal.zaldenix.personalhomelibrary.ui.my.speech.MySpeechPresenter;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.zaldenix.personalhomelibrary.utils.TopicUtils;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One page of speech works (latest, mine or friends', by SelfFlag), paged like the comment list.
 */
public class MySpeechFragment extends Fragment implements MySpeechMvpView {

    /**
     * Page size for the first page and for every further page.
     */
    private static final int PAGE_COUNT = 10;

    EndlessListRecyclerView mRecycler;
    SwipeRefreshLayout mSwipeRefreshContainer;
    Player mPlayer;
    WaitDialog mWaitDialog;
    private String topic;
    private int type;
    private int mUid;
    /**
     * Last page the list holds. loadMore asks for the page after it, and a new first page resets
     * it to 1.
     */
    private int mPageNum = 1;
    private SpeechListAdapter mAdapter;
    private MySpeechPresenter mPresenter;

    /**
     * A uid of 0 or less makes the fragment request nothing.
     */
    public static Bundle buildArguments(int listType, int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putInt("uid", uid);
        return bundle;
    }

    public static MySpeechFragment newInstance(Bundle bundle) {
        MySpeechFragment fragment = new MySpeechFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Another library's player starting pauses this one (onPlayElsewhere).
        EventBus.getDefault().register(this);
        if (extras != null) {
            type = extras.getInt("type");
            mUid = extras.getInt("uid");
        }
        // The topic is read from the global category type once at creation, so it stays fixed for
        // the fragment's life.
        topic = TopicUtils.getSpeechTopic(PersonalHomeManager.categoryType);
        mPresenter = new MySpeechPresenter();
        mPlayer = new Player();
        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.personal_loading));
        mAdapter = new SpeechListAdapter(new SpeechListAdapter.ActionDelegate() {
            @Override
            public void deleteSpeechBean(int speechId, int position) {
                mPresenter.deleteUserWork(speechId, position);
            }

            @Override
            public void requestShare(SpeechListAdapter.SpeechHolder speechHolder) {
                // Sharing proceeds at once without asking for any permission.
                speechHolder.onSharePermissionGranted();
            }

            @Override
            public void report(int uid, int idIndex, int sceneCode) {
                mPresenter.addCredit(uid, idIndex, sceneCode);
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
        View view = inflater.inflate(R.layout.personal_fragment_my_stuff, container, false);
        mRecycler = view.findViewById(R.id.recycler);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before the first refresh, so the presenter's callbacks can reach
        // it.
        mPresenter.attachView(this);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onSwipeRefresh);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnEndlessListener(this::onRecyclerEndless);
        // Off at first, so scrolling cannot request more pages until the presenter turns it on
        // through setRecyclerEndless.
        mRecycler.setEndless(false);
        onSwipeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate rather than the view lifecycle.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        mPlayer.stopAndRelease();
    }

    private void onSwipeRefresh() {
        // Without a positive uid, nothing is requested.
        if (mUid <= 0) {
            return;
        }
        mPresenter.getLatest(topic, PAGE_COUNT, mUid, type);
    }

    private void onRecyclerEndless() {
        if (mUid <= 0) {
            return;
        }
        // mPageNum advances only in onMoreLoaded, so a failed load asks for the same page again
        // next time.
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
    public void onLatestLoaded(List<SpeechListBean> list) {
        // A new first page replaces the whole list and resets the page counter.
        mAdapter.setData(list);
        mPageNum = 1;
    }

    @Override
    public void onMoreLoaded(List<SpeechListBean> list, int page) {
        mAdapter.addData(list);
        // The page number reported by the presenter is taken as it is.
        mPageNum = page;
    }

    @Override
    public void onShareCreditAdded(int creditChange, int totalCredit) {
        Timber.i("credit change : %s total : %s", creditChange, totalCredit);
        // The credit toast and the stored credit update need both values positive. Otherwise only
        // a plain success toast is shown.
        if (creditChange > 0 && totalCredit > 0) {
            showToast("分享成功，增加了" + creditChange + "积分，共有" + totalCredit + "积分");
            IyuUserManager.getInstance().updateUserCredit(totalCredit);
        } else {
            showToast("分享成功");
        }
    }

    @Override
    public void onDeleteWorkSucceed(int position) {
        // The position is the one passed to deleteUserWork from the adapter's delete action.
        mAdapter.removeItem(position);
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

    private void onPlayElsewhere() {
        // Pauses only a player that is playing, so a stopped or already paused player is left as
        // it is.
        if (mPlayer != null && mPlayer.isInPlayingBackState()) {
            mPlayer.pause();
        }
    }
}
