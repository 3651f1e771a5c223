/*
 * Packs a longitude, latitude and address into an intent, then shows that address and the two
 * coordinates as text, with a back button that finishes the screen.
 */
package personal.iyuba.personalhomelibrary.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Shows a place sent in a chat: its address and its coordinates.
 */
public class LocationCoderActivity extends BasicActivity {
    /**
     * Extra keys shared by getIntent and onCreate; both sides must use the same constant, or the
     * value reads back as its default.
     */
    private static final String LON = "lon";
    private static final String LAT = "lat";
    private static final String ADDRESS = "address";

    public static Intent getIntent(Context context, float lon, float lat, String address) {
        Intent intent = new Intent(context, LocationCoderActivity.class);
        intent.putExtra(LON, lon);
        intent.putExtra(LAT, lat);
        intent.putExtra(ADDRESS, address);
        return intent;
    }

    /**
     * A missing coordinate reads as 0, so the location line can show "0.0, 0.0"; longitude comes
     * first, then a comma and a space, then latitude.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_location_coder);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra(ADDRESS));
        ((TextView) findViewById(R.id.tv_location)).setText(
                getIntent().getFloatExtra(LON, 0) + ", " + getIntent().getFloatExtra(LAT, 0));
    }
}
