/*
 * Asks for the permissions guarded by QuezActivityPermissionsDispatcher through
 * setContextMenuWithPermissionCheck as soon as the activity is created, and forwards the system's
 * answer to that dispatcher. setContextMenu and locationDenied are package-private with empty
 * bodies, so the outcome of the request has no effect on this screen.
 */
package com.zaldenix.core.teacher.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that QuezActivityPermissionsDispatcher serves: it asks for its permissions when it opens.
 */
public class QuezActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuezActivityPermissionsDispatcher.setContextMenuWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QuezActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void setContextMenu() {
    }

    void locationDenied() {
    }
}
