/*
 * Shows the searchable headline types as a three-column grid of buttons next to a search box.
 * Picking a type or submitting a query opens SearchTypeActivity. The type strings arrive as a
 * String array extra set by buildIntent. makeTypes filters and labels them, and onPostCreate hands
 * them to MSearchAdapter. Views are looked up in onCreate and wired up in onPostCreate, so the
 * toolbar, adapter data and listeners exist only after both have run.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.headlinesearch.R;

import java.util.ArrayList;
import java.util.List;

public class MSearchActivity extends HeadlineBaseActivity {
    private static final String SEARCH_TYPE_KEY = "search_type";

    /**
     * onPostCreate reads this array back under the same key and iterates it, so callers must
     * supply a non-null array here.
     */
    public static Intent buildIntent(Context context, String[] searchType) {
        Intent intent = new Intent(context, MSearchActivity.class);
        intent.putExtra(SEARCH_TYPE_KEY, searchType);
        return intent;
    }

    Toolbar mToolbar;
    TextView mTitleTv;
    RecyclerView mRecyclerView;
    SearchView searchView;

    private MSearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinesearch_activity_msearch);
        mToolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.center_title);
        mRecyclerView = findViewById(R.id.recycler);
        searchView = findViewById(R.id.search);
        mAdapter = new MSearchAdapter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        mTitleTv.setText(R.string.headlinesearch_m_title);
        // Three columns per row, so seven types lay out as rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);

        String[] searchType = getIntent().getStringArrayExtra(SEARCH_TYPE_KEY);
        mAdapter.setData(makeTypes(searchType));
        mAdapter.setOnItemClickListener(new MSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchType type) {
                // A tapped type opens the per-type search with an empty query, so that screen only
                // shows its hint and waits for input.
                startActivity(SearchTypeActivity.buildIntent(MSearchActivity.this, type, ""));
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // A typed query is sent with SearchType.EMPTY instead of a chosen type. The text
                // is trimmed, so "  cat " is sent as "cat". Returning false leaves SearchView's
                // default submit handling in place.
                startActivity(SearchTypeActivity.buildIntent(MSearchActivity.this, SearchType.EMPTY, query.trim()));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one SearchType per raw string accepted by HeadlineType.couldSearch, keeps input order
     * and drops the rest. The list is presized to the input length even when entries are dropped.
     */
    private List<SearchType> makeTypes(String[] rawType) {
        List<SearchType> types = new ArrayList<>(rawType.length);
        for (String type : rawType) {
            if (!HeadlineType.couldSearch(type)) {
                continue;
            }
            String name = getString(getSearchNameId(type));
            types.add(new SearchType(name, type));
        }
        return types;
    }

    /**
     * Maps a type string to its label resource. "news" and any unlisted string, such as "abc",
     * both get the news label.
     */
    private int getSearchNameId(String type) {
        switch (type) {
            case "word":
                return R.string.headline_type_word;
            case "question":
                return R.string.headline_type_question;
            case "class":
                return R.string.headline_type_class;
            case "video":
                return R.string.headline_type_video;
            case "song":
                return R.string.headline_song_literal;
            case "bbc":
                return R.string.headline_bbc_literal;
            case "ted":
                return R.string.headline_ted_literal;
            case "voa":
                return R.string.headline_voa_literal;
            case "news":
            default:
                return R.string.headline_news_literal;
        }
    }
}
