/*
 * Runs a password reset in two steps. The get-code button hands the trimmed phone number to
 * PhoneCode.request, which reports every outcome into the message view. The change button first
 * requires all four fields, then calls the ChangePassword service with the user name, the MD5 of
 * the new password, a sign and the phone number. A success answer shows a toast and closes the
 * screen; any other answer, or a failed call, leaves the screen open with the reason in the
 * message view. A permission check is started through the dispatcher when the screen is created.
 */
package com.zaldenix.core.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.core.common.retrofitapi.ChangePassword;
import com.zaldenix.core.common.retrofitapi.result.ChangePasswordBean;
import com.zaldenix.core.common.util.MD5;
import com.zaldenix.lib.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forgotten password: a message code is requested for the phone number (PhoneCode), then
 * ChangePassword sets the new password, its sign made over the user name and that code.
 */
public class ForgetRequestCode extends AppCompatActivity {

    private EditText phone;
    private EditText code;
    private EditText username;
    private EditText password;
    private Button getCode;
    private Button change;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_request_code);
        phone = findViewById(R.id.forget_phone);
        code = findViewById(R.id.forget_code);
        username = findViewById(R.id.forget_username);
        password = findViewById(R.id.forget_password);
        getCode = findViewById(R.id.forget_get_code);
        change = findViewById(R.id.forget_change);
        message = findViewById(R.id.forget_message);
        getCode.setOnClickListener(v -> PhoneCode.request(this, text(phone), message));
        change.setOnClickListener(v -> changePassword());
        ForgetRequestCodePermissionsDispatcher.permissionRequstWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the grant results so the dispatcher can finish the check begun in onCreate.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ForgetRequestCodePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Enables both action buttons; it is reached through the dispatcher's permission check.
     */
    void permissionRequst() {
        getCode.setEnabled(true);
        change.setEnabled(true);
    }

    void permissionDenied() {
        message.setText(R.string.phone_permission_denied);
    }

    /**
     * Every field is read trimmed, so a field holding only spaces counts as empty in the check and
     * is never sent.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void changePassword() {
        String name = text(username);
        if (TextUtils.isEmpty(text(phone)) || TextUtils.isEmpty(text(code)) || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(text(password))) {
            message.setText(R.string.forget_fill_all);
            return;
        }
        // The sign is the MD5 of a fixed prefix, the user name, the typed message code and a fixed
        // suffix, joined with no separators. The new password travels only as its MD5.
        PhoneCode.service(ChangePassword.CHANGE_URL_PASSWORD, ChangePassword.class)
                .changePassword(name, MD5.getMD5ofStr(text(password)),
                        MD5.getMD5ofStr("10014" + name + text(code) + "zaldenixV2"), text(phone), ChangePassword.FORMAT)
                .enqueue(new Callback<ChangePasswordBean>() {
                    @Override
                    public void onResponse(Call<ChangePasswordBean> call, Response<ChangePasswordBean> response) {
                        ChangePasswordBean answer = response.body();
                        // Only a body with result "1" counts as success. A missing body, as
                        // Retrofit gives on an error status, shows the network message; otherwise
                        // the server's own message is shown.
                        if (answer != null && "1".equals(answer.result)) {
                            Toast.makeText(ForgetRequestCode.this, R.string.forget_changed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            message.setText(answer == null ? getString(R.string.phone_network_error) : answer.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordBean> call, Throwable t) {
                        message.setText(R.string.phone_network_error);
                    }
                });
    }
}
