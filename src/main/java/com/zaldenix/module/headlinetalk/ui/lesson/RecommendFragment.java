/*
 * Shows recommended headlines in a two-column grid with a divider decoration, filled from the
 * headline list and the current id passed as arguments. RecommendAdapter drops the headline that
 * matches that id. updateData lets the host swap the list later with the same filtering. The
 * arguments are read in onViewCreated, after the adapter has been created and attached.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;

import java.util.ArrayList;

public class RecommendFragment extends Fragment {

    private static final String KEY_HEADLINE = "headline";
    /**
     * Id of the headline to leave out of the grid.
     */
    private static final String KEY_ID = "id";

    RecyclerView mRecyclerView;

    private RecommendAdapter mAdapter;

    /**
     * The same list also goes to LessonPlayActivity when a card is clicked, through the adapter.
     */
    public static Bundle buildArguments(ArrayList<Headline> headlines, String id) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_HEADLINE, headlines);
        args.putString(KEY_ID, id);
        return args;
    }

    public static RecommendFragment newInstance(Bundle args) {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlinetalk_fragment_recommend, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Two spans, so cards are laid out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        NormalGridItemDivider divider = new NormalGridItemDivider(getContext());
        divider.setDivider(getResources().getDrawable(R.drawable.headlinetalk_divider));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecommendAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Arguments are read only after the adapter is set, so setData has a target; a missing
        // bundle fails at once.
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Headlines and id must be set!");
        }
        ArrayList<Headline> list = args.getParcelableArrayList(KEY_HEADLINE);
        String id = args.getString(KEY_ID);
        mAdapter.setData(list, id);
    }

    /**
     * Valid only after onViewCreated, because mAdapter is created there and is null before that.
     */
    public void updateData(ArrayList<Headline> headlines, String id) {
        mAdapter.setData(headlines, id);
    }
}
