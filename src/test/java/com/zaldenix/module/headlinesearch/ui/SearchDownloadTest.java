/*
 * Runs one download from start to finish. A signed-in user without VIP types a query on the type
 * screen, and the search screen lists the single match. Tapping the row's download icon raises a
 * dialog asking to spend credits. Confirming it must produce the sound file in the media folder.
 * The storage permission and an active Wi-Fi network are set on the Robolectric shadows before any
 * screen is built.
 */
package com.zaldenix.module.headlinesearch.ui;

import static com.zaldenix.imooclib.Await.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.appcompat.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.headlinesearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** A headline found by a typed search is downloaded from its row, under the app's own application. */
@RunWith(RobolectricTestRunner.class)
public class SearchDownloadTest {

    @Test
    public void aSearchedHeadlineIsPaidForAndItsSoundArrives() throws Exception {
        SignInFlow.signIn("learner", "secret1"); // not a VIP: the download costs credits
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted on the application shadow, so permission checks made during the download pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, subtype 0 and available, as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        MSearchActivity types = Robolectric.buildActivity(MSearchActivity.class,
                MSearchActivity.buildIntent(app, new String[]{"voa", "bbc"})).setup().get();
        ((SearchView) types.findViewById(R.id.search)).setQuery("BBC headline 11", true);
        Intent next = shadowOf(types).getNextStartedActivity();
        SearchTypeActivity search = Robolectric.buildActivity(SearchTypeActivity.class, next).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler);
        // Only one headline matches this query, so the list must hold exactly one row.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Exact specs lay the list out so that its single row has a view to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.iv_headline_download_state).performClick();
        // The credit check passes; the dialog asks to spend the download's credits.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The bbc headline's Sound (its two sentences, 3 s each of 16000 bytes) is stored under its download name.
        File file = new File(PathUtil.getMediaPath(search), "bbc_1011_.mp3");
        // 2 × 3 × 16000 = 96000 bytes; the poll ends only once the file reaches that full length.
        await(() -> file.length() == 2 * 3 * 16000);
    }
}
