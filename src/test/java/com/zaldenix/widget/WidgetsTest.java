/*
 * Exercises three widgets inside Robolectric activities: the university picker's search and
 * confirm, EndlessListRecyclerView's load-more callback over a fixed 30-row adapter, and
 * SimpleSingleLineSubtitleView's choice of line by playback time. Each test builds its own
 * activity and widget, so the tests share no state.
 */
package com.zaldenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.subtitle.SimpleSingleLineSubtitleView;
import com.zaldenix.subtitle.SimpleSubtitle;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;
import com.zaldenix.widget.unipicker.IUniversityPicker;
import com.zaldenix.widget.unipicker.UniversityPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {

    /** The university picker: a search over the shipped list, then the picked name. */
    @Test
    public void pickerSearchesAndReturnsTheName() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        IUniversityPicker.init(activity.getApplicationContext());
        // A one-element array lets the lambda store the result, since a captured local must be
        // effectively final.
        String[] picked = new String[1];
        new UniversityPickerDialog(activity).setOnPickerResultListener(name -> picked[0] = name).show();
        // Lets the work posted by show() run before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.zaldenix.widget.unipicker.R.id.recycler_university);
        // With an empty search, the whole shipped list gives 3 entries.
        assertEquals(3, list.getAdapter().getItemCount());

        EditText edit = dialog.findViewById(com.zaldenix.widget.unipicker.R.id.edit_university);
        edit.setText("上海");
        // No idling happens between typing and counting, so the filter applies as the text
        // changes; 2 of the 3 entries match.
        assertEquals(2, list.getAdapter().getItemCount());
        dialog.findViewById(com.zaldenix.widget.unipicker.R.id.round_text_confirm).performClick();
        // The name handed back is exactly the text typed.
        assertEquals("上海", picked[0]);
    }

    /** A list that asks for more once scrolled to its end, while endless is on. */
    @Test
    public void endlessListAsksForMoreAtItsEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EndlessListRecyclerView list = new EndlessListRecyclerView(activity);
        int[] asked = new int[1];
        list.setOnEndlessListener(() -> asked[0]++);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                // Each row is 100 px tall, so 30 rows make 3000 px of content in a 500 px view,
                // leaving at most 2500 px to scroll.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 30;
            }
        });
        // The list is not attached to a window, so it is measured and laid out by hand; without a
        // size it has no rows to scroll through.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        list.setEndless(true);
        list.scrollBy(0, 1000);
        // After 1000 px, rows 10 to 14 are visible and the last row is not, so there is no request
        // yet.
        assertEquals(0, asked[0]);
        list.scrollBy(0, 5000);
        // 5000 px more goes past the 2500 px limit, so the list reaches row 29 and asks exactly
        // once.
        assertEquals(1, asked[0]);
        list.setEndless(false);
        list.scrollBy(0, -1000);
        list.scrollBy(0, 5000);
        // With endless off, scrolling back up and down to the end again leaves the count at 1.
        assertEquals(1, asked[0]);
    }

    /** A one-line subtitle follows the playback position. */
    @Test
    public void subtitleFollowsProgress() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SimpleSingleLineSubtitleView view = new SimpleSingleLineSubtitleView(activity);
        List<SimpleSubtitle> lines = new ArrayList<>();
        // Each entry reads "start ms:text"; only the piece after the first colon is kept, so a
        // text must not contain a colon.
        for (String s : new String[]{"0:Hello.", "2000:How are you?", "5000:Fine."}) {
            SimpleSubtitle line = new SimpleSubtitle();
            line.startTime = Long.parseLong(s.split(":")[0]);
            line.content = s.split(":")[1];
            lines.add(line);
        }
        view.setSubtitles(lines);
        // 3000 ms lies between the starts at 2000 and 5000, so the line at index 1 shows.
        view.syncProgress(3000);
        assertEquals("How are you?", view.getText().toString());
        assertEquals(1, view.getCurrentParagraph());
        // A time past the last start keeps the last line on screen.
        view.syncProgress(9000);
        assertEquals("Fine.", view.getText().toString());
        view.reset();
        assertTrue(view.getText().toString().isEmpty());
    }
}
