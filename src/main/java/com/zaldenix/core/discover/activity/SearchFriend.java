/*
 * Searches users by name and lets the user follow them. SearchUserPresenter does the loading and
 * drives this activity through the view callbacks: onSearchDataLoaded replaces the rows and resets
 * the page, and onMoreDataLoaded appends rows and records the page. The other callbacks toggle the
 * wait dialog, hint, list and endless loading. The keyword and page fields carry the last search
 * to the endless listener. Follow requests go through DataManager, one at a time, and are released
 * in onDestroy.
 */
package com.zaldenix.core.discover.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.concept2.databinding.SearchlistItemBinding;
import com.zaldenix.lib.R;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.search.SearchUserMvpView;
import personal.iyuba.personalhomelibrary.ui.search.SearchUserPresenter;
import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.SearchUserItem;
import personal.zaldenix.personalhomelibrary.data.model.User;

/**
 * The user search (the view of SearchUserPresenter, protocol 52001): the users whose name holds
 * the text, a page at a time; a row opens that user's personal home, its button follows the user.
 */
public class SearchFriend extends AppCompatActivity implements SearchUserMvpView {

    /**
     * The number of rows asked for per page, both for a new search and for each further page.
     */
    private static final int PAGE_SIZE = 20;
    private static final int SEARCH_TYPE = 0;

    private final SearchUserPresenter presenter = new SearchUserPresenter();
    private final List<SearchUserItem> users = new ArrayList<>();
    private EditText input;
    private Button search;
    private TextView hint;
    private EndlessRecyclerView list;
    private WaitDialog waitDialog;
    /**
     * keyword is set only by a search that passed the empty check, so paging repeats the last
     * accepted search. page is the last page shown and goes back to 1 with each new result.
     */
    private String keyword;
    private int page = 1;
    /**
     * The pending follow request, if any; it is disposed before each new one and in onDestroy.
     */
    private Disposable follow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend);
        input = findViewById(R.id.search_friend_input);
        search = findViewById(R.id.search_friend_button);
        hint = findViewById(R.id.search_friend_hint);
        list = findViewById(R.id.search_friend_list);
        waitDialog = new WaitDialog(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Adapter());
        // Asks for the page after the last one shown. page advances only when onMoreDataLoaded
        // reports a page, so after a failed load the same page is requested again.
        list.setOnEndlessListener(() -> presenter.loadMoreSearchResult(
                IyuUserManager.getInstance().getUserId(), keyword, SEARCH_TYPE, page + 1, PAGE_SIZE));
        search.setOnClickListener(v -> search());
        presenter.attachView(this);
        // The search button waits on this check; the granted path and the denied path both enable
        // it.
        SearchFriendPermissionsDispatcher.initLocationWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter's view and any pending follow are both released before the activity goes.
        presenter.detachView();
        RxUtil.dispose(follow);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SearchFriendPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void initLocation() {
        search.setEnabled(true);
    }

    /** The search by name needs no location: it still opens, with a word on what is missing. */
    void initLocationDenied() {
        hint.setText(R.string.search_friend_location_denied);
        search.setEnabled(true);
    }

    private void search() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showMessage(getString(R.string.search_friend_empty));
            return;
        }
        // The keyword is stored only after the empty check, so the endless listener never pages
        // through an empty search.
        keyword = text;
        presenter.getSearchUserResult(IyuUserManager.getInstance().getUserId(), keyword, SEARCH_TYPE,
                PAGE_SIZE, list.getEndless());
    }

    private void follow(SearchUserItem user) {
        // Disposing the earlier follow first means a quick second tap drops the first request's
        // callback, so only the latest tap ends in a toast.
        RxUtil.dispose(follow);
        follow = DataManager.getInstance().follow(IyuUserManager.getInstance().getUserId(), user.uid)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(result -> showMessage(getString(R.string.search_friend_followed)),
                        e -> showMessage(e.getMessage()));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) {
            waitDialog.show();
        } else {
            waitDialog.dismiss();
        }
    }

    @Override
    public void setHint(boolean isShow) {
        hint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecyclerVisible(boolean isVisible) {
        list.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecyclerEndless(boolean isEndless) {
        list.setEndless(isEndless);
    }

    @Override
    public void onSearchDataLoaded(List<SearchUserItem> found) {
        // A fresh result replaces every row and resets page to 1, so the next endless load asks
        // for page 2.
        page = 1;
        users.clear();
        users.addAll(found);
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<SearchUserItem> more, int pageNumber) {
        page = pageNumber;
        // start is taken before appending. With 20 rows shown and 20 more loaded, the insert
        // covers positions 20 to 39.
        int start = users.size();
        users.addAll(more);
        list.getAdapter().notifyItemRangeInserted(start, more.size());
    }

    private final class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(SearchlistItemBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The listeners are set on each bind and capture this row's user, so a recycled holder
            // never acts for the user it showed before.
            SearchUserItem user = users.get(position);
            holder.binding.searchlistUsername.setText(user.username);
            Glide.with(SearchFriend.this).load(User.getUserImage(user.uid)).into(holder.binding.searchlistPortrait);
            holder.binding.getRoot().setOnClickListener(v -> startActivity(
                    PersonalHomeActivity.buildIntent(SearchFriend.this, user.uid, user.username, 0)));
            holder.binding.followButton.setOnClickListener(v -> follow(user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Holds the row binding, so onBindViewHolder reaches the row's views without lookups.
     */
    private static final class Holder extends RecyclerView.ViewHolder {
        final SearchlistItemBinding binding;

        Holder(SearchlistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
