/*
 * Requests a single location fix with address lookup from the AMap location client as soon as the
 * screen is created. It shows the coordinates and puts the address into an editable field. Send
 * returns the last good fix as string extras together with whatever address text the field holds,
 * so the user's edits replace the looked-up address. Until a fix arrives, send only shows a toast
 * and leaves the screen open.
 */
package personal.iyuba.personalhomelibrary.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Picks the place to send: the current fix, with an address the user may edit. The choice goes
 * back as the extras mLongitude, mLatitude and mAddress.
 */
public class LocationGDActivity extends BasicActivity {
    private AMapLocationClient mLocationClient;
    private AMapLocation mLocation;
    private TextView mTvLocation;
    private EditText mEtAddress;

    public static Intent buildIntent(Context context) {
        return new Intent(context, LocationGDActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_location_gd);
        mTvLocation = findViewById(R.id.tv_location);
        mEtAddress = findViewById(R.id.et_address);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        // Built with the application context rather than the activity itself.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot mode delivers a single result, so a failed fix is not retried on this screen.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(location -> {
            // Error code 0 marks success, and only then is mLocation set. A failed result leaves
            // send blocked.
            if (location != null && location.getErrorCode() == 0) {
                mLocation = location;
                mTvLocation.setText(location.getLongitude() + ", " + location.getLatitude());
                mEtAddress.setText(location.getAddress());
            } else {
                mTvLocation.setText("定位失败");
            }
        });
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before onDestroy releases the client.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    private void send() {
        if (mLocation == null) {
            ToastFactory.showShort(this, "定位失败");
            return;
        }
        Intent data = new Intent();
        // Coordinates go back as strings rather than doubles, so receivers must read them with
        // getStringExtra.
        data.putExtra("mLongitude", String.valueOf(mLocation.getLongitude()));
        data.putExtra("mLatitude", String.valueOf(mLocation.getLatitude()));
        data.putExtra("mAddress", mEtAddress.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
