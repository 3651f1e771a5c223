/*
 * Lists every downloaded lesson and sends a tap either to the right player or to the pack screen.
 * On each resume, load runs findDownloaded on RxUtil's IO scheduler. That walks every cached pack,
 * parses its saved info, and keeps each lesson whose PPT, video or text download is finished and
 * still present; purchase state is looked up once for each pack that has such a lesson. The result
 * replaces mItems, which the anonymous adapter reads, and each Holder acts on the Item it was last
 * bound to. A long press deletes through CourseDLManager and scans again.
 */
package com.zaldenix.imooclib.ui.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.DataManager;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.TextActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.imooclib.ui.content.ContentActivity;
import com.zaldenix.imooclib.ui.content.CourseDLManager;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The lessons whose files are downloaded, found through the cached packs and their saved info.
 * A tap plays the lesson under the course list's rule (free, bought by this user, or VIP); a paid
 * lesson not bought opens its pack, where it can be bought. A long press deletes the lesson.
 */
public class DownloadActivity extends AppCompatActivity {

    /**
     * Shared by the adapter and load; only the scan's subscriber replaces its contents, and it
     * calls notifyDataSetChanged afterwards.
     */
    private final List<Item> mItems = new ArrayList<>();
    private RecyclerView.Adapter<Holder> mAdapter;
    private TextView mEmptyTv;
    /**
     * The scan in progress, kept so a newer load or onDestroy can dispose of it.
     */
    private Disposable mDisposable;

    public static Intent buildIntent(Context context) {
        return new Intent(context, DownloadActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_download);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        mEmptyTv = findViewById(R.id.text_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.imooc_item_download, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                holder.setItem(mItems.get(position));
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh scan on every resume means a lesson bought or deleted on another screen shows
        // its new state on return.
        load();
    }

    private void load() {
        // Any earlier scan is disposed first, so a slower old result cannot overwrite a newer one,
        // for example when a delete follows a resume quickly.
        RxUtil.dispose(mDisposable);
        mDisposable = Single.fromCallable(this::findDownloaded)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(items -> {
                    mItems.clear();
                    mItems.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    mEmptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }, Timber::e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtil.dispose(mDisposable);
    }

    private List<Item> findDownloaded() {
        IMoocDBManager db = IMoocDBManager.getInstance();
        DLManager dl = DLManager.getInstance();
        List<Item> items = new ArrayList<>();
        IyuUserManager users = IyuUserManager.getInstance();
        for (CoursePackDataBean pack : db.findAllCoursePack()) {
            String json = db.findPackInfo(pack.id);
            // Packs without saved info are skipped, since their lessons cannot be listed.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            CoursePackInfo info = GsonUtils.toObject(json, CoursePackInfo.class);
            // Null means not yet looked up. The lookup happens at most once per pack and only
            // after a downloaded lesson is found, so a pack with nothing downloaded costs no
            // purchase lookup.
            Boolean bought = null;
            for (CourseGroup group : info.courseGroups) {
                for (Course course : group.courses) {
                    // A lesson counts if any one of its PPT, video or text downloads is done; each
                    // tag is built from the pack id.
                    if (isDone(dl, course.getPPTDownloadTag(pack.id))
                            || isDone(dl, course.getVideoDownloadTag(pack.id))
                            || isDone(dl, course.getTextDownloadTag(pack.id))) {
                        if (bought == null) {
                            // Logged-out users get false with no lookup, because && stops early. A
                            // pack with three downloaded lessons gives one lookup and the same
                            // bought value on all three items.
                            bought = users.checkUserLogin() && isBought(String.valueOf(users.getUserId()), pack.id);
                        }
                        // ownerId must parse as an int; a non-number throws, ends the whole scan,
                        // and reaches the error handler.
                        items.add(new Item(course, pack.name, Integer.parseInt(info.description.ownerId), pack.id, bought));
                    }
                }
            }
        }
        return items;
    }

    /**
     * The user's purchase records of the pack, as the content screen reads them: those kept on the
     * device, else the server's (then kept).
     */
    private static boolean isBought(String uid, int packId) {
        // This runs on the scan's thread, because blockingGet below waits for the server.
        IMoocDBManager db = IMoocDBManager.getInstance();
        List<BuyRecord> records = db.findBuyRecords(uid, packId);
        if (records.isEmpty()) {
            // The server is asked only when the device has no records. A server error becomes an
            // empty list, so the lesson reads as not bought; fetched records are stored, so the
            // next scan reads them from the device.
            records = DataManager.getInstance().getCoursePurchaseInfo(uid, packId)
                    .onErrorReturnItem(new ArrayList<>()).blockingGet();
            db.insert(records, uid);
        }
        for (BuyRecord record : records) {
            if (record.isPaid()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDone(DLManager dl, String tag) {
        DLTaskInfo task = dl.getDLTaskInfo(tag);
        // The task must be in state 5 and its file must still be on disk; a finished task whose
        // file was removed is not listed.
        return task != null && task.state == 5 && task.isFileExist();
    }

    /**
     * One row of the list; bought is fixed at scan time and changes only on the next load.
     */
    private static class Item {
        final Course course;
        final String packName;
        final int ownerId;
        final int packId;
        final boolean bought;

        Item(Course course, String packName, int ownerId, int packId, boolean bought) {
            this.course = course;
            this.packName = packName;
            this.ownerId = ownerId;
            this.packId = packId;
            this.bought = bought;
        }
    }

    private class Holder extends RecyclerView.ViewHolder {
        final TextView mTitleTv;
        final TextView mPackTv;
        /**
         * Both listeners read the Item last bound, so a recycled row acts on what it currently
         * shows.
         */
        private Item item;

        Holder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mPackTv = itemView.findViewById(R.id.text_pack);
            itemView.setOnClickListener(this::click);
            itemView.setOnLongClickListener(this::delete);
        }

        void setItem(Item item) {
            this.item = item;
            mTitleTv.setText(item.course.name);
            mPackTv.setText(item.packName);
        }

        /**
         * Same order as the course list: PPT, then video, then text.
         */
        void click(View v) {
            Course c = item.course;
            // Paid lessons need a purchase or VIP, while cost 0 plays for anyone. For example, a
            // nonzero cost with bought false and no VIP opens the pack instead of a player.
            if (c.cost != 0 && !item.bought && !IyuUserManager.getInstance().isVip()) {
                Toast.makeText(v.getContext(), R.string.imooc_buy_to_study, Toast.LENGTH_SHORT).show();
                startActivity(ContentActivity.buildIntent(v.getContext(), item.packId));
            } else if (c.hasPPT()) {
                startActivity(PPTActivity.buildIntent(v.getContext(), c, item.ownerId, item.packId));
            } else if (c.hasVideo()) {
                startActivity(VideoActivity.buildIntent(v.getContext(), c, item.ownerId, item.packId));
            } else if (c.hasText()) {
                startActivity(TextActivity.buildIntent(v.getContext(), c, item.ownerId, item.packId));
            }
        }

        /**
         * Returning true consumes the long press, so the tap handler does not also run.
         */
        boolean delete(View v) {
            CourseDLManager.delete(v.getContext(), item.course, item.packId);
            Toast.makeText(v.getContext(), R.string.imooc_download_deleted, Toast.LENGTH_SHORT).show();
            // The scan drops the row, or keeps it if another of the lesson's files is still done.
            load();
            return true;
        }
    }
}
