/*
 * Wires each settings row to its action in onCreate and refreshes the push checkbox in onResume
 * from the system notification setting. Signing out clears the current user and then calls
 * UserUtils.setUserInfo. Clearing the micro-courses deletes course pack types, course packs and
 * slides from the course database. The domain update asks a server under the current short domain
 * for the latest domain pair, and replaces CommonVars' values in memory only when the answer says
 * so.
 */
package com.zaldenix.concept2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zaldenix.concept2.api.UpdateServiceApi;
import com.zaldenix.concept2.api.data.UpdateServiceResp;
import com.zaldenix.concept2.databinding.SettingAllBinding;
import com.zaldenix.core.common.util.UserUtils;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.pushlib.OpenPushSwitch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The set tab: the settings page, with the entries whose part the code has (push messages, sign
 * out, clearing the saved micro-courses, updating the servers' domains, about, help). The other
 * rows stay without action.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Kept as a field because onResume reads the checkbox after onCreate has inflated it.
     */
    private SettingAllBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonBack.setOnClickListener(v -> finish());
        binding.btnPushMessage.setOnClickListener(v -> OpenPushSwitch.openPush(this));
        binding.logoutBtn.setOnClickListener(v -> {
            IyuUserManager.getInstance().logout();
            UserUtils.setUserInfo(this);
        });
        binding.clearMicroclass.setOnClickListener(v -> {
            // The three deletes run one after another with no confirmation, and the toast follows
            // them.
            IMoocDBManager db = IMoocDBManager.getInstance();
            db.deleteCoursePackTypeData();
            db.deleteCoursePackData();
            db.deleteSlides();
            Toast.makeText(this, R.string.set_clear_microclass_done, Toast.LENGTH_SHORT).show();
        });
        binding.updateService.setOnClickListener(v -> updateService());
        binding.aboutBtn.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        binding.helpUseBtn.setOnClickListener(v -> startActivity(new Intent(this, HelpUseActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume because the user may switch notifications in system settings
        // between visits. The box mirrors the system state and nothing is stored.
        binding.CheckBoxPushMessage.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    /** Asks which domains the servers are under now and sets them when they differ from ours. */
    private void updateService() {
        // A new Retrofit client is built on each tap, based on the current short domain. The main
        // executor makes onResponse and onFailure run on the main thread, where they can show
        // toasts. The request sends the app id and both current domains.
        new Retrofit.Builder().baseUrl("http://api." + CommonVars.domain + "/")
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(UpdateServiceApi.class)
                .requestNewService(getString(R.string.app_id), CommonVars.domain, CommonVars.domainLong)
                .enqueue(new Callback<UpdateServiceResp>() {
                    @Override
                    public void onResponse(@NonNull Call<UpdateServiceResp> call,
                                           @NonNull Response<UpdateServiceResp> response) {
                        UpdateServiceResp answer = response.body();
                        // With no body, as on a non-2xx status where Retrofit puts the data in
                        // errorBody, the failure toast is shown just as for a network error.
                        if (answer == null) {
                            onFailure(call, new IllegalStateException("no body"));
                        } else if ("1".equals(answer.result)) {
                            CommonVars.domain = answer.short1;
                            CommonVars.domainLong = answer.short2;
                            show(getString(R.string.set_update_service_changed, answer.short1, answer.short2));
                        } else {
                            show(getString(R.string.set_update_service_same));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UpdateServiceResp> call, @NonNull Throwable t) {
                        show(getString(R.string.set_update_service_failed));
                    }
                });
    }

    private void show(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
