/*
 * Shows a list of teachers with a follow button per row and lets the user search them by name. The
 * presenter answers both the first load and a search through view callbacks, and each callback
 * replaces the whole list with the entry under key 0 of its map. Which authors count as followed
 * is kept in mFollowed, not in the list items. It starts from the ids FollowDataHolder holds and
 * changes only when the presenter reports a follow or unfollow that succeeded. Each such success
 * redraws one row and posts FollowAuthorChangedEvent on the default EventBus.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds authors (teachers) by name and follows or unfollows them; a row opens the author's videos.
 */
public class AuthorSearchActivity extends AppCompatActivity implements AuthorSearchMvpView {

    private final AuthorSearchPresenter mPresenter = new AuthorSearchPresenter();
    private final List<TeacherInfo> mTeachers = new ArrayList<>();
    /**
     * Author ids as integers, parsed from the string ids both sources give; as a set, a second
     * report of the same follow changes nothing.
     */
    private final Set<Integer> mFollowed = new HashSet<>();
    private RecyclerView.Adapter<Holder> mAdapter;
    private WaitDialog mWaitDialog;

    public static Intent buildIntent(Context context) {
        return new Intent(context, AuthorSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_author_search);
        mWaitDialog = new WaitDialog(this);
        EditText searchEdt = findViewById(R.id.edit_search);
        // The search text and the user id are read when the button is pressed, not when the
        // listener is set.
        findViewById(R.id.button_search).setOnClickListener(v -> mPresenter.searchTeacher(
                IyuUserManager.getInstance().getUserId(), searchEdt.getText().toString()));
        mAdapter = new RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.headline_item_author_search, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                holder.bind(mTeachers.get(position));
            }

            @Override
            public int getItemCount() {
                return mTeachers.size();
            }
        };
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        // The teacher lists carry no follow mark: the authors followed are those the follow tab loaded.
        for (String id : FollowDataHolder.getInstance().getFollowAuthorIds()) {
            mFollowed.add(Integer.parseInt(id));
        }
        // The view is attached before the first load is asked for.
        mPresenter.attachView(this);
        mPresenter.loadTeacherInfo(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onTeacherInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> map) {
        // Only the list under key 0 is shown; any other keys in the map are ignored.
        setTeachers(map.get(0));
    }

    @Override
    public void onTeacherInfoLoadFailed() {
        showToast(getString(R.string.headline_operation_failed));
    }

    @Override
    public void onQueryInfoLoaded(HashMap<Integer, ArrayList<TeacherInfo>> map) {
        setTeachers(map.get(0));
    }

    @Override
    public void onFollowSucceed(int authorId, int position) {
        mFollowed.add(authorId);
        // Rebinding the row is needed, not just for the label: bind captures followed in the click
        // listener, so until the row is rebound a second tap would repeat the old action.
        mAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new FollowAuthorChangedEvent());
    }

    @Override
    public void onUnfollowSucceed(int authorId, int position) {
        mFollowed.remove(authorId);
        mAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new FollowAuthorChangedEvent());
    }

    private void setTeachers(List<TeacherInfo> teachers) {
        mTeachers.clear();
        // The list is refilled in place because the adapter reads mTeachers directly; search
        // results and loaded results replace each other the same way.
        mTeachers.addAll(teachers);
        mAdapter.notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;
        private final Button mFollowBtn;

        Holder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.text_name);
            mFollowBtn = itemView.findViewById(R.id.button_follow);
        }

        void bind(TeacherInfo teacher) {
            // uid is parsed so it can be matched against the integer ids in mFollowed.
            int authorId = Integer.parseInt(teacher.uid);
            boolean followed = mFollowed.contains(authorId);
            mNameTv.setText(teacher.username);
            mFollowBtn.setText(followed ? R.string.headline_unfollow : R.string.headline_follow);
            // A row's action is fixed at bind time: followed rows unfollow, the others follow.
            mFollowBtn.setOnClickListener(v -> {
                int uid = IyuUserManager.getInstance().getUserId();
                if (followed) {
                    // The position is read when the button is tapped and handed to the presenter,
                    // which returns it in the success callback so that row alone is redrawn.
                    mPresenter.unfollow(uid, authorId, getAdapterPosition());
                } else {
                    mPresenter.follow(uid, authorId, getAdapterPosition());
                }
            });
            itemView.setOnClickListener(v -> startActivity(AuthorVideoActivity.buildIntent(
                    AuthorSearchActivity.this, authorId, teacher.username, teacher.headimg, 10)));
        }
    }
}
