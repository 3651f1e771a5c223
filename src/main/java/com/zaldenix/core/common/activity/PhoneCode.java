/*
 * Runs the two-stage message-code request shared by the phone screens. request rejects an empty
 * number at once, then asks the YzPhoneNumber service about the number, and only a body with
 * result "1" leads on to send. send issues RequestGetMessageCode on a new thread, because that
 * call blocks, and posts the outcome back with runOnUiThread. service builds each Retrofit client
 * with a main-looper callback executor, so the Retrofit callbacks may set view text directly.
 */
package com.zaldenix.core.common.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaldenix.core.common.protocol.message.RequestGetMessageCode;
import com.zaldenix.core.common.protocol.message.ResponseGetMessageCode;
import com.zaldenix.core.common.retrofitapi.YzPhoneNumber;
import com.zaldenix.core.common.retrofitapi.result.YzPhoneResult;
import com.zaldenix.lib.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks for a message code for a phone number, as the sign-up and forgotten-password screens do:
 * the number is checked with YzPhoneNumber, then RequestGetMessageCode is sent. Each outcome is
 * written into the screen's message view; an empty or malformed number sends no code.
 */
final class PhoneCode {

    private PhoneCode() {
    }

    /** A Retrofit service whose answers come back on the main thread. */
    static <T> T service(String baseUrl, Class<T> type) {
        // A new Retrofit instance is built on every call. Posting callbacks through a Handler on
        // the main looper is what lets onResponse and onFailure touch views.
        return new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    static void request(Activity activity, String phone, TextView message) {
        if (TextUtils.isEmpty(phone)) {
            message.setText(R.string.phone_empty);
            return;
        }
        service(YzPhoneNumber.YZNUMBER_URL, YzPhoneNumber.class)
                .getYzPhoneNumberState(YzPhoneNumber.FORMAT, phone).enqueue(new Callback<YzPhoneResult>() {
                    @Override
                    public void onResponse(Call<YzPhoneResult> call, Response<YzPhoneResult> response) {
                        // A missing body, as on an error status, and any result other than "1"
                        // both count as a wrong number.
                        if (response.body() != null && "1".equals(response.body().result)) {
                            send(activity, phone, message);
                        } else {
                            message.setText(R.string.phone_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<YzPhoneResult> call, Throwable t) {
                        message.setText(R.string.phone_network_error);
                    }
                });
    }

    private static void send(Activity activity, String phone, TextView message) {
        new Thread(() -> {
            String result;
            try {
                // A network failure or an HTTP error status throws and leaves result null, and a
                // parse failure inside the response leaves it unset. Both therefore end in the
                // not-sent message.
                result = ((ResponseGetMessageCode) new RequestGetMessageCode(phone).send()).result;
            } catch (IOException e) {
                result = null;
            }
            boolean sent = "1".equals(result);
            activity.runOnUiThread(() -> message.setText(sent
                    ? activity.getString(R.string.phone_code_sent, phone)
                    : activity.getString(R.string.phone_code_not_sent)));
        }).start();
    }
}
