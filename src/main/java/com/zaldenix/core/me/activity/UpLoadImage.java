/*
 * Opens the personal-home upload screen for the user's picture when the permission check in
 * UpLoadImagePermissionsDispatcher allows it, and ends with that screen's result code. onCreate
 * starts the check, and onRequestPermissionsResult passes the system's answer back to the
 * dispatcher. takePhoto and takePhotoDenied are package-private so the dispatcher in this package
 * can reach them; the first launches the upload screen and the second shows a toast and closes
 * this one.
 */
package com.zaldenix.core.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.lib.R;

import personal.iyuba.personalhomelibrary.ui.info.UploadImageActivity;

/**
 * The user's picture: once the camera and storage are allowed, the personal home's
 * UploadImageActivity takes or picks the photo and uploads it; its result is this screen's.
 */
public class UpLoadImage extends AppCompatActivity {

    /**
     * Marks the upload screen's answer in onActivityResult; results carrying any other request
     * code are ignored and the activity stays open.
     */
    private static final int REQUEST_UPLOAD = 1;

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD) {
            // Only the result code is passed on and the upload screen's Intent data is dropped, so
            // the caller of this activity receives no extras.
            setResult(resultCode);
            finish();
        }
    }

    void takePhoto() {
        startActivityForResult(UploadImageActivity.buildIntent(this), REQUEST_UPLOAD);
    }

    void takePhotoDenied() {
        Toast.makeText(this, R.string.upload_image_denied, Toast.LENGTH_SHORT).show();
        finish();
    }
}
