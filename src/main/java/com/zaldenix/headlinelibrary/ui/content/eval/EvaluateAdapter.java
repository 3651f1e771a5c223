/*
 * RecyclerView adapter that lists read-evaluation items for one Headline and builds an
 * EvaluateHolder for each row, wired to the shared record player, play manager and outside-play
 * stopper. Holders do not touch the adapter's fields directly: each gets small callback objects
 * that forward permission requests, share reports and change notices to listeners set after
 * construction, and that read or update the adapter's evaluated count and its single active holder
 * and item. setData loads the items, recounts the read ones and reinitializes the play manager
 * only when the headline object changes.
 */
package com.zaldenix.headlinelibrary.ui.content.eval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateHolder;
import com.zaldenix.headlinelibrary.ui.common.evaluate.EvaluateUtil;
import com.zaldenix.headlinelibrary.ui.common.evaluate.IPlayManager;
import com.zaldenix.headlinelibrary.ui.common.evaluate.OnEvaluatedListener;
import com.zaldenix.headlinelibrary.ui.common.evaluate.OutsidePlayStopper;
import com.zaldenix.headlinelibrary.ui.common.evaluate.PermissionRequester;
import com.zaldenix.headlinelibrary.ui.common.evaluate.RecordPlayer;
import com.zaldenix.headlinelibrary.ui.common.evaluate.ShareReporter;

import java.util.ArrayList;
import java.util.List;

class EvaluateAdapter extends RecyclerView.Adapter<EvaluateHolder> {

    private final IPlayManager<Headline> mPlayManager;
    private final RecordPlayer mRecordPlayer;
    private final IyuIseManager mIyuIseManager;
    private final OutsidePlayStopper mOutsidePlayStopper;

    /**
     * Nothing here changes this flag, so the counter's isEnable always returns true.
     */
    private boolean mCheckEvaluateCount = true;

    private List<ReadEvaluateItem> mItems = new ArrayList<>();
    private Headline mItemsVoa;
    private PermissionRequester mPermissionRequester;
    private ShareReporter mReporter;
    private OnEvaluatedListener mEvaluatedListener;

    /**
     * Number of items already read; e.g. three items with two read gives 2 after setData, and one
     * more evaluation through the holder's counter makes it 3.
     */
    private int mEvaluatedCount;
    /**
     * One active holder and item shared by every holder through the ActiveDelegate, so at most one
     * row is tracked as active at a time.
     */
    private EvaluateHolder mActiveHolder;
    private ReadEvaluateItem mActiveItem;

    public EvaluateAdapter(RecordPlayer recordPlayer,
                           IPlayManager<Headline> mPlayManager,
                           OutsidePlayStopper mOutsidePlayStopper) {
        this.mPlayManager = mPlayManager;
        this.mRecordPlayer = recordPlayer;
        this.mOutsidePlayStopper = mOutsidePlayStopper;
        // Taken from the singleton and used only when stopping all running jobs.
        mIyuIseManager = IyuIseManager.getInstance();
    }

    void setPermissionRequester(PermissionRequester requester) {
        this.mPermissionRequester = requester;
    }

    void setShareReporter(ShareReporter reporter) {
        this.mReporter = reporter;
    }

    void setEvaluatedListener(OnEvaluatedListener listener) {
        this.mEvaluatedListener = listener;
    }

    /**
     * The list is kept by reference, and the count restarts at zero before the loop so items from
     * a previous call are not counted.
     */
    public void setData(List<ReadEvaluateItem> items, Headline itemsVoa) {
        this.mItems = items;
        this.mEvaluatedCount = 0;

        for (ReadEvaluateItem item : this.mItems) {
            if (item.isRead()) {
                this.mEvaluatedCount += 1;
            }
        }

        // Reference comparison: passing the same Headline object skips init, so the play manager
        // keeps its state while only the item list is refreshed.
        if (this.mItemsVoa != itemsVoa) {
            this.mItemsVoa = itemsVoa;
            this.mPlayManager.init(itemsVoa);
        }

        notifyDataSetChanged();
    }

    public List<ReadEvaluateItem> getData() {
        return mItems;
    }

    public Headline getItemsVoa() {
        return mItemsVoa;
    }

    @NonNull
    @Override
    public EvaluateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headline_item_evaluate, parent, false);

        // Each callback reads the adapter field at call time, so listeners set after rows were
        // created still take effect, and a null listener just drops the call.
        EvaluateHolder.PermissionRequester request = new EvaluateHolder.PermissionRequester() {
            @Override
            public void requestEvaluate(EvaluateHolder holder) {
                if (mPermissionRequester != null) {
                    mPermissionRequester.requestEvaluate(holder);
                }
            }

            @Override
            public void requestShare(EvaluateHolder holder) {
                if (mPermissionRequester != null) {
                    mPermissionRequester.requestShare(holder);
                }
            }
        };

        EvaluateHolder.ShareReporter reporter = new EvaluateHolder.ShareReporter() {
            @Override
            public void report(int headlineType, int headlineId, int uid) {
                if (mReporter != null) {
                    mReporter.report(headlineType, headlineId, uid);
                }
            }
        };

        EvaluateHolder.OnEvaluatedListener listener = new EvaluateHolder.OnEvaluatedListener() {
            @Override
            public void onChanged() {
                if (mEvaluatedListener != null) {
                    mEvaluatedListener.onChanged();
                }
            }
        };

        EvaluateHolder.EvaluateCountChecker counter = new EvaluateHolder.EvaluateCountChecker() {
            @Override
            public boolean isEnable() {
                return mCheckEvaluateCount;
            }

            @Override
            public int getEvaluateCount(int requestCode) {
                // The request code is ignored; every caller gets the same adapter-wide count.
                return mEvaluatedCount;
            }

            @Override
            public void increaseEvaluateCount(int requestCode) {
                // Changes only the in-memory count; the next setData recomputes it from the items'
                // read flags.
                mEvaluatedCount += 1;
            }
        };

        EvaluateHolder.ActiveDelegate delegate = new EvaluateHolder.ActiveDelegate() {
            @Override
            public EvaluateHolder getActiveHolder() {
                return mActiveHolder;
            }

            @Override
            public void setActiveHolder(EvaluateHolder holder) {
                mActiveHolder = holder;
            }

            @Override
            public ReadEvaluateItem getActiveItem() {
                return mActiveItem;
            }

            @Override
            public void setActiveItem(ReadEvaluateItem item) {
                mActiveItem = item;
            }
        };

        return new EvaluateHolder(itemView, true,
                mRecordPlayer, mPlayManager, mOutsidePlayStopper,
                request, reporter, listener, counter, delegate);
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluateHolder holder, int position) {
        ReadEvaluateItem item = mItems.get(position);
        // Holders are recycled while scrolling, so when the active item is rebound, its new holder
        // becomes the active one; the match is by object identity.
        if (mActiveItem == item) {
            mActiveHolder = holder;
        }

        holder.setItem(item);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void stopAllRunningJob() {
        // Stops playback, recording and evaluation together through the shared helper.
        EvaluateUtil.stopAllRunningJob(mPlayManager, mRecordPlayer, mIyuIseManager);
    }

}
