/*
 * Hosts a BasicFavorFragment and drives its multi-select delete and its back navigation from the
 * toolbar. The fragment is created in onPostCreate and kept twice, once as delete delegate and
 * once as sync delegate. The delete button starts a toolbar action mode whose callback calls
 * startDelete when the mode is prepared, then either commitDelete or cancelDelete when it ends.
 * Back, from the key or the home button, is refused with a dialog while the sync delegate reports
 * a sync in progress.
 */
package com.zaldenix.module.favor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaldenix.module.favor.R;

/**
 * Description: Activity显示BasicFavorFragment(用户收藏的内容)
 */
public class BasicFavorActivity extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Both delegates point at the same fragment and stay null until onPostCreate, so onBackPressed
     * and the action mode depend on it having run.
     */
    BasicFavorDeleteDelegate mDeleteDelegate;
    BasicFavorSyncDelegate mSyncDelegate;

    /**
     * 构建启动本Activity的Intent
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, BasicFavorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity_favor);
        mToolbar = findViewById(R.id.toolbar);
        findViewById(R.id.button_delete).setOnClickListener(this::clickDelete);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        //创建一个新的BasicFavorFragment
        BasicFavorFragment fragment = BasicFavorFragment.newInstance();
        mDeleteDelegate = fragment;
        mSyncDelegate = fragment;
        // replace drops any fragment already in the container before adding the new one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {//按回退键时------
        // first says whether a sync is running and second holds the prompt, which is null when not
        // syncing and is only read in that case.
        Pair<Boolean, String> state = mSyncDelegate.getSynchronizingState();
        if (state.first) {//正在同步数据时提示用户,不退出
            new AlertDialog.Builder(this)
                    .setTitle(R.string.hint)
                    .setMessage(state.second)
                    .setPositiveButton(R.string.confirm, null)
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }

    void clickDelete(View view) {
        mToolbar.startActionMode(mCallback);//进入删除模式
    }

    private ActionMode.Callback mCallback = new ActionMode.Callback() {
        // Set only when the accomplish item is tapped; if the mode ends any other way, such as its
        // close control, it stays false and cancelDelete runs.
        private boolean accomplish;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getMenuInflater().inflate(R.menu.basic_favor_menu_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs when the mode is prepared, before any item can be tapped, so the flag is reset
            // and the list is switched into selection mode here.
            accomplish = false;
            mDeleteDelegate.startDelete();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_accomplish) {
                accomplish = true;
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (accomplish) {
                mDeleteDelegate.commitDelete();
            } else {
                mDeleteDelegate.cancelDelete();
            }
        }
    };
}
