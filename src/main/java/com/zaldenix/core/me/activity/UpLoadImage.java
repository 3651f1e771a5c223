package com.zaldenix.core.me.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that UpLoadImagePermissionsDispatcher serves: it asks for its permissions when it opens.
 */
public class UpLoadImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpLoadImagePermissionsDispatcher.takePhotoWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpLoadImagePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void takePhoto() {
    }

    void takePhotoDenied() {
    }
}
