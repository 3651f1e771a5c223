package com.zaldenix.core.common.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that ForgetRequestCodePermissionsDispatcher serves: it asks for its permissions when it opens.
 */
public class ForgetRequestCode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForgetRequestCodePermissionsDispatcher.permissionRequstWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ForgetRequestCodePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionRequst() {
    }

    void permissionDenied() {
    }
}
