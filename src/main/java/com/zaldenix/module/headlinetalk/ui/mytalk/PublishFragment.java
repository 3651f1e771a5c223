/*
 * Shows the current user's published works and acts as the view the presenter reports to. onCreate
 * creates the presenter and reads the required type list from the arguments. onViewCreated sets up
 * the adapter and requests the works. The presenter's callbacks then switch between the loading,
 * empty and list views. The activity drives the adapter's select mode through selectToDelete,
 * cancelDelete and selectAll. confirmDelete sends the selection to the presenter after a dialog,
 * and a successful delete removes those works from the adapter.
 */
package com.zaldenix.module.headlinetalk.ui.mytalk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

public class PublishFragment extends Fragment implements PublishMvpView {
    View mEmptyView;
    TextView mEmptyTv;
    View mLoadingView;
    PublishAdapter mAdapter;
    PublishPresenter mPresenter;

    RecyclerView mRecyclerView;

    private static final String KEY_TYPE = "type";

    private ArrayList<String> mTypes;

    /**
     * Convenience form for one type; it wraps the value into a one-element list.
     */
    public static Bundle buildArguments(String types) {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add(types);
        return buildArguments(typeList);
    }

    public static Bundle buildArguments(ArrayList<String> types) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_TYPE, types);
        return bundle;
    }

    public static PublishFragment newInstance(Bundle bundle) {
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PublishPresenter();
        mPresenter.attachView(this);

        Bundle arguments = getArguments();
        // Missing arguments fail at once, but a bundle without the "type" key passes this check
        // and leaves mTypes null.
        if (arguments == null) {
            throw new IllegalArgumentException("the types must be specified");
        }
        // Uses the same "type" key that buildArguments writes.
        mTypes = arguments.getStringArrayList(KEY_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlinetalk_fragment_publish, container, false);
        mRecyclerView = view.findViewById(R.id.released_recycler_view);
        mLoadingView = view.findViewById(R.id.loading_layout);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyTv = view.findViewById(R.id.empty_text);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyTv.setText("您还没有配音,\n赶紧去配音和 \n好友PK吧~");
        mAdapter = new PublishAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Runs on every view creation; the presenter disposes any earlier request before starting
        // this one.
        mPresenter.getDubWorks(IyuUserManager.getInstance().getUserId(), mTypes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void setLoadingView(boolean active) {
        mLoadingView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataLoaded(List<DubWork> data) {
        // An empty result shows the empty view and leaves the adapter's data untouched.
        if (data.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setData(data);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSucceed(List<DubWork> works) {
        // The adapter removes the works and clears the selection, while the activity's edit bar
        // stays as it is.
        mAdapter.removeData(works);
    }

    public void selectToDelete() {
        mAdapter.startSelect();
    }

    public void confirmDelete() {
        // This is the adapter's live selection list, so the presenter sees it as it stands when
        // the delete button is pressed, not when the dialog opened.
        List<DubWork> selectedWorks = mAdapter.getSelectedData();
        if (selectedWorks.size() > 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.hint)
                    .setMessage("确定要删除选中的配音吗？")
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The user id is read at click time, not when the dialog was built.
                            mPresenter.deleteDubWorks(selectedWorks,
                                    IyuUserManager.getInstance().getUserId());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            // With nothing selected, only a toast is shown and no dialog opens.
            showToast("您还没有选择任何内容！");
        }
    }

    public void cancelDelete() {
        mAdapter.cancelSelect();
    }

    public void selectAll() {
        mAdapter.selectAll();
    }
}
