/*
 * Offers two actions, both started once the permission dispatcher has run its check from onCreate.
 * The get-code button passes the trimmed phone number to PhoneCode.request, which writes every
 * outcome into the message view. The temporary button calls getTemporaryAccount with the device's
 * Android ID, the app id and an MD5 sign. On result 1 that account becomes the current user and is
 * handed on through UserUtils. A failure on either path only changes the message text.
 */
package com.zaldenix.core.common.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.concept2.api.ApiService;
import com.zaldenix.concept2.api.data.TemporaryUserJson;
import com.zaldenix.core.LibInit;
import com.zaldenix.core.common.retrofitapi.YzPhoneNumber;
import com.zaldenix.core.common.util.MD5;
import com.zaldenix.core.common.util.UserUtils;
import com.zaldenix.lib.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up by phone: the number is checked and a message code is sent to it (PhoneCode); the code
 * holds no sign-up call beyond that. A temporary account for the device can be had instead.
 * Both wait for the permissions the dispatcher asks for when the screen opens.
 */
public class RegistByPhoneActivity extends AppCompatActivity {

    private EditText phone;
    private Button getCode;
    private Button temporary;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_by_phone);
        phone = findViewById(R.id.regist_phone);
        getCode = findViewById(R.id.regist_get_code);
        temporary = findViewById(R.id.regist_temporary);
        message = findViewById(R.id.regist_message);
        getCode.setOnClickListener(v -> PhoneCode.request(this, phone.getText().toString().trim(), message));
        temporary.setOnClickListener(v -> temporaryAccount());
        RegistByPhoneActivityPermissionsDispatcher.permissionRequstWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the dispatcher that started the check in onCreate.
        RegistByPhoneActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Enables both buttons; it is reached through the dispatcher's permission check.
     */
    void permissionRequst() {
        getCode.setEnabled(true);
        temporary.setEnabled(true);
    }

    void permissionDenied() {
        message.setText(R.string.phone_permission_denied);
    }

    /** Signs in as the device's temporary account (protocol 11003). */
    private void temporaryAccount() {
        // The Android ID is sent as the device and is also part of the sign, so both uses take
        // this one value.
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        int appId;
        try {
            // A non-numeric app id falls back to 0 instead of failing the request; "12" becomes
            // 12, "abc" becomes 0.
            appId = Integer.parseInt(LibInit.getAPPID());
        } catch (NumberFormatException e) {
            appId = 0;
        }
        // Uses the same base URL as the phone check. The sign is the MD5 of the protocol number,
        // the device id and a fixed suffix, joined without separators.
        PhoneCode.service(YzPhoneNumber.YZNUMBER_URL, ApiService.class)
                .getTemporaryAccount(11003, device, "android", appId, YzPhoneNumber.FORMAT,
                        MD5.getMD5ofStr("11003" + device + "zaldenixV2"))
                .enqueue(new Callback<TemporaryUserJson>() {
                    @Override
                    public void onResponse(Call<TemporaryUserJson> call, Response<TemporaryUserJson> response) {
                        TemporaryUserJson account = response.body();
                        // A missing body, or any result other than 1, stops here and leaves the
                        // current user unchanged.
                        if (account == null || account.result != 1) {
                            message.setText(R.string.regist_temporary_failed);
                            return;
                        }
                        // The user is marked temporary and non-VIP, and set as current before
                        // UserUtils runs, because setUserInfo reads the user back from
                        // IyuUserManager.
                        User user = new User();
                        user.uid = account.uid;
                        user.name = account.username;
                        user.vipStatus = "0";
                        user.isTemp = true;
                        IyuUserManager.getInstance().setCurrentUser(user);
                        UserUtils.setUserInfo(RegistByPhoneActivity.this);
                        message.setText(getString(R.string.regist_temporary_done, account.username));
                    }

                    @Override
                    public void onFailure(Call<TemporaryUserJson> call, Throwable t) {
                        message.setText(R.string.phone_network_error);
                    }
                });
    }
}
