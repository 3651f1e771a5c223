package com.zaldenix.core.discover.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that SearchFriendPermissionsDispatcher serves: it asks for its permissions when it opens.
 */
public class SearchFriend extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchFriendPermissionsDispatcher.initLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SearchFriendPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void initLocation() {
    }

    void initLocationDenied() {
    }
}
