/*
 * Shows the evaluation ranking for the currently played headline: a champion header, the current
 * user's own row and a paged list of all entries. The headline arrives as a sticky
 * PlayHeadlineEvent on ContentBus, and RankPresenter fetches pages for it. The presenter calls
 * back onEvalRankListLoaded with the start offset, so the first page replaces the list and later
 * pages append. The headlineLoad flag defers a load requested while the fragment is not resumed
 * until the next onResume. Tapping the champion, a row or the user's own row opens
 * ReadAudioActivity for that user and headline.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.PlayHeadlineEvent;
import com.zaldenix.headlinelibrary.ui.content.event.RankRefreshEvent;
import com.zaldenix.headlinelibrary.ui.content.read.ReadAudioActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 评测排行榜
 *
 */
public class RankFragment extends Fragment implements RankMvpView {

    /**
     * Page size for every request; a reply shorter than this marks the last page.
     */
    private static final int PAGE_NUM = 20;

    TextView mEmptyTv;
    RecyclerView mRecyclerView;
    NestedScrollView mScrollContainer;
    SmartRefreshLayout mRefreshContainer;
    ImageView mChampionIv;
    TextView mChampionNameTv;
    TextView mChampionScoreTv;
    TextView mChampionTv;
    RelativeLayout mMyContainer;
    TextView mMyNameTv;
    ImageView mMyIv;
    TextView mMyTv;
    TextView mMyInfoTv;

    private WaitDialog mWaitDialog;
    private RankAdapter mAdapter;
    /**
     * Set after each reply; when true, pulling to load more only shows a toast instead of asking
     * for more.
     */
    private boolean isLastPage = false;

    /**
     * Headline whose ranking is shown. It is null until the first PlayHeadlineEvent, and loadRank
     * refuses to load while it is null.
     */
    private Headline headline;

    RankPresenter mPresenter;

    public static RankFragment newInstance() {
        return new RankFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWaitDialog = new WaitDialog(getContext()).setContent(getString(R.string.headline_loading));
        mPresenter = new RankPresenter();
        // The handlers are sticky, so registering here already delivers the latest
        // PlayHeadlineEvent. Because the fragment is not yet resumed at this point, that only
        // marks the load as pending for onResume. Unregistered in onDestroy to pair with this
        // call.
        ContentBus.BUS.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.headline_fragment_eval_rank, container, false);
        mEmptyTv = view.findViewById(R.id.text_empty);
        mRecyclerView = view.findViewById(R.id.recycler);
        mScrollContainer = view.findViewById(R.id.scroll);
        mRefreshContainer = view.findViewById(R.id.container);
        mChampionIv = view.findViewById(R.id.rank_user_image);
        mChampionNameTv = view.findViewById(R.id.rank_user_name);
        mChampionScoreTv = view.findViewById(R.id.champion_read_words);
        mChampionTv = view.findViewById(R.id.rank_user_image_text);
        mMyContainer = view.findViewById(R.id.re_my_info);
        mMyNameTv = view.findViewById(R.id.username);
        mMyIv = view.findViewById(R.id.image_my);
        mMyTv = view.findViewById(R.id.text_my);
        mMyInfoTv = view.findViewById(R.id.rank_info);
        view.findViewById(R.id.re_champion).setOnClickListener(this::clickChampion);
        mMyContainer.setOnClickListener(this::clickMine);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any load can start so results reach this view; detached only in
        // onDestroy.
        mPresenter.attachView(this);
        // Both the empty text and the ranking content stay hidden until the first page reply
        // decides which one to show.
        mEmptyTv.setVisibility(View.GONE);
        mScrollContainer.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps the nested list from taking focus inside the scroll container.
        mRecyclerView.setFocusable(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        mAdapter = new RankAdapter();
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is closed at once; progress is shown by the wait dialog the
                // presenter opens instead.
                refreshLayout.finishRefresh();

                // Reloads from offset 0, so the reply replaces the list and header.
                mPresenter.getEvalRankList(IyuUserManager.getInstance().getUserId(), headline, 0, PAGE_NUM);
            }
        });
        mRefreshContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loading more continues at the number of rows already shown: with 40 rows loaded
                // it asks for start 40 and 20 entries.
                refreshLayout.finishLoadMore();

                if (isLastPage) {
                    showToast(getString(R.string.headline_all_data_load));
                } else {
                    mPresenter.getEvalRankList(IyuUserManager.getInstance().getUserId(), headline,
                            mAdapter.getItemCount(), PAGE_NUM);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.i("onResume headlineLoad: %s", headlineLoad);

        // headlineLoad false means a load is pending. The first resume, and any resume after an
        // event arrived in the background, loads once and sets the flag. If headline is still
        // null, loadRank only logs, and a later PlayHeadlineEvent while resumed loads it.
        if (!headlineLoad) {
            headlineLoad = true;
            loadRank();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops events from reaching this fragment. Detaching the presenter also
        // disposes any request in flight, so no reply touches destroyed views.
        ContentBus.BUS.unregister(this);
        mPresenter.detachView();
    }

    /**
     * True once the load for the current headline has started; false marks it pending for
     * onResume.
     */
    private boolean headlineLoad = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayHeadlineEvent event) {
        // Only a different headline triggers a reload; a repeated sticky event with an equal
        // headline is ignored. While resumed it loads now, otherwise the load waits for onResume.
        if (headline == null || !headline.equals(event.headline)) {
            headline = event.headline;

            if (isResumed()) {
                headlineLoad = true;
                loadRank();
            } else {
                headlineLoad = false;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RankRefreshEvent event) {
        // Reloads the current headline with the same resume-or-defer rule; ignored until a
        // headline is known.
        if (headline != null) {
            if (isResumed()) {
                headlineLoad = true;
                loadRank();
            } else {
                headlineLoad = false;
            }
        }
    }

    // 开始加载排行榜
    private void loadRank() {
        if (headline == null) {
            Timber.w("headline is null, refuse to load");
            return;
        }

        // Always the first page, so the reply replaces the list and the champion header.
        mPresenter.getEvalRankList(IyuUserManager.getInstance().getUserId(), headline, 0, PAGE_NUM);
    }

    // 显示第一名
    private void setChampionView(RankUser champion) {
        Context context = getContext();
        String displayName = champion.getDisplayName();
        mChampionNameTv.setText(displayName);
        mChampionScoreTv.setText(String.valueOf(champion.scores));
        Util.setHeadView(context, champion.imgSrc, displayName, mChampionIv, mChampionTv);
    }

    // 显示用户信息
    private void setMyView(RankUser my) {
        // A uid of 0 hides the user's own row; any other uid shows it with sentences, score and
        // rank. Visibility is only set when it actually changes.
        if (my.uid == 0) {
            if (mMyContainer.getVisibility() != View.GONE) {
                mMyContainer.setVisibility(View.GONE);
            }
        } else {
            if (mMyContainer.getVisibility() != View.VISIBLE) {
                mMyContainer.setVisibility(View.VISIBLE);
            }

            Context context = getContext();
            String displayName = my.getDisplayName();
            mMyNameTv.setText(displayName);
            Util.setHeadView(context, my.imgSrc, displayName, mMyIv, mMyTv);
            mMyInfoTv.setText(String.format("句子: %s  得分: %s  排名: %s", my.count, my.scores,
                    my.ranking));
        }
    }

    private void clickChampion(View view) {
        // The champion is the adapter's first row, the same entry the header shows after a
        // first-page load; nothing happens when the list is empty.
        RankUser champion = mAdapter.getChampion();
        if (champion != null) {
            Intent intent = ReadAudioActivity.buildIntent(getContext(), champion.uid,
                    headline.id, headline.type, headline.title, champion.getName(), champion.imgSrc);
            startActivity(intent);
        }
    }

    private void clickMine(View view) {
        // Opens ReadAudioActivity with the logged-in account's own uid, name and image, not the
        // RankUser shown in that row; a tap while signed out does nothing.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            User user = IyuUserManager.getInstance().getCurrentUser();
            Intent intent = ReadAudioActivity.buildIntent(getContext(), user.uid, headline.id,
                    headline.type, headline.title, user.name, user.imgUrl);
            startActivity(intent);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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
    public void onEvalRankListLoaded(int start, RankUser my, List<RankUser> data) {
        // Offset 0 means a fresh load: a non-empty page fills the header, own row and list, while
        // an empty one swaps the content for the empty text. Later offsets keep the header and
        // append.
        if (start == 0) {
            if (data.size() > 0) {
                if (mEmptyTv.getVisibility() != View.GONE) {
                    mEmptyTv.setVisibility(View.GONE);
                }
                if (mScrollContainer.getVisibility() != View.VISIBLE) {
                    mScrollContainer.setVisibility(View.VISIBLE);
                }

                setMyView(my);
                setChampionView(data.get(0));
                mAdapter.setData(data);
            } else {
                mScrollContainer.setVisibility(View.GONE);
                mEmptyTv.setVisibility(View.VISIBLE);
            }
        } else {
            setMyView(my);
            mAdapter.addData(data);
        }

        // A short page means no more data: 20 entries leaves loading open, 7 ends it. When the
        // total is an exact multiple of 20, one more request returns 0 entries and ends it then.
        isLastPage = data.size() < PAGE_NUM;
    }

    /**
     * Row taps open ReadAudioActivity for the tapped user on the current headline.
     */
    private RankAdapter.OnItemClickListener mOnItemClickListener = new RankAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(RankUser item) {
            Intent intent = ReadAudioActivity.buildIntent(getContext(), item.uid, headline.id,
                    headline.type, headline.title, item.getName(), item.imgSrc);
            startActivity(intent);
        }
    };
}
