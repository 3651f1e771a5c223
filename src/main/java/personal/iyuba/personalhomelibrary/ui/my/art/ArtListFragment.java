/*
 * Shows one category of articles in an endlessly scrolling list with pull to refresh. The category
 * comes from the "type" argument. The fragment asks ArtListPresenter for pages, and the presenter
 * calls back getArtList, showToast and setSwipe. Type "news" starts at 0 and continues from the
 * NewsId of the last item received, while other types start at page 1 and count up. Tapping an
 * item posts an ArtSendEvent on the default EventBus.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;
import personal.iyuba.personalhomelibrary.event.ArtSendEvent;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class ArtListFragment extends Fragment implements ArtListMVPView {

    /**
     * Page size sent with every request.
     */
    private static final int PAGE_COUNT = 10;
    private ArtListPresenter mPresenter;
    private ArtAdapter mAdapter;
    /**
     * Next value sent as the page argument: a page number, or a NewsId cursor for "news". It
     * starts at 1, or at 0 for "news", and is reset on refresh.
     */
    private int mPages;
    /**
     * Empty unless arguments exist, then taken from "type". It is compared with "news" to choose
     * the paging scheme.
     */
    private String type = "";

    public static Bundle buildArguments(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    public static ArtListFragment newInstance(Bundle args) {
        ArtListFragment fragment = new ArtListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ArtListPresenter();
        mAdapter = new ArtAdapter();
        // The adapter callback is a field initializer, so it already exists when onCreate runs.
        mAdapter.setGetArtInfo(mGetArtInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_list_personal, container, false);
        mRecyclerView = (EndlessRecyclerView) view.findViewById(R.id.recycler_art_list);
        mSwipeRefreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the first request so the presenter's callbacks reach this fragment.
        mPresenter.attachView(this);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        mPages = 1;
        if (type.equals("news")) {
            mPages = 0;
        }
        // First load: page 0 for "news", page 1 for any other type.
        mPresenter.getLatest(type, mPages, PAGE_COUNT);

        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setEndless(true);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also disposes any request still running.
        mPresenter.detachView();
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh resets paging exactly as the first load does, so the next result replaces
            // the list.
            mPages = 1;
            if (type.equals("news")) {
                mPages = 0;
            }
            mPresenter.getLatest(type, mPages, PAGE_COUNT);
        }
    };

    private EndlessRecyclerView.OnEndlessListener mEndlessListener = new EndlessRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            // Uses the current mPages, which getArtList advanced after the last successful load.
            mPresenter.getLatest(type, mPages, PAGE_COUNT);
        }
    };
    private ArtAdapter.GetArtInfo mGetArtInfo = new ArtAdapter.GetArtInfo() {
        @Override
        public void getArt(int id, String type, String title, String pic, String desc) {
            EventBus.getDefault().post(new ArtSendEvent(id, type, title, pic, desc));
        }
    };

    @Override
    public void getArtList(List<HeadlineCategory> list, int page) {
        // Page 0 for "news", or page 1 otherwise, marks a first load or refresh, so the list is
        // replaced. Any other page is appended.
        if (type.equals("news")) {
            if (page == 0) {
                mAdapter.setData(list, type);
            } else {
                mAdapter.addData(list);
            }
        } else {
            if (page == 1) {
                mAdapter.setData(list, type);
            } else {
                mAdapter.addData(list);
            }
        }
        // Example: a "news" load whose last item has NewsId 842 sets mPages to 842 for the next
        // request, and for other types page 3 leads to 4. The presenter calls this only with a
        // non-empty list, so a last element always exists.
        if (type.equals("news")) {
            mPages = list.get(list.size() - 1).NewsId;
        } else {
            mPages = page + 1;
        }
    }

    @Override
    public void showToast(String s) {
        ToastFactory.showShort(getContext(), s);
    }

    @Override
    public void setSwipe(boolean b) {
        // True while a request runs, false once it ends.
        mSwipeRefreshContainer.setRefreshing(b);
    }
}
