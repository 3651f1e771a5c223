/*
 * Asks DataManager for the signed-in user's albums of the type given in the intent, lists their
 * names in a plain ListView, and returns the tapped album to the caller. The album objects and the
 * adapter's name rows are kept in step, so a row's position finds its album.
 */
package personal.iyuba.personalhomelibrary.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.data.DataManager;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;
import timber.log.Timber;

/**
 * Lists the signed-in user's albums of one kind ("images" or "video") to choose one; the choice
 * goes back as the extras albumId, albumName and image.
 */
public class PVChooseListActivity extends BasicActivity {
    /**
     * Intent key for the album type; buildIntent writes it and onCreate passes its value to
     * getAlbumList.
     */
    private static final String TYPE = "type";

    /**
     * Parallel to the adapter's rows: both are appended in the same order in the same callback, so
     * row i is mAlbums.get(i).
     */
    private final List<AlbumList> mAlbums = new ArrayList<>();
    private Disposable mDisposable;

    public static Intent buildIntent(Context context, String type) {
        Intent intent = new Intent(context, PVChooseListActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_pv_choose_list);
        ListView list = findViewById(R.id.lv_album);
        // The adapter holds only names; anything else about an album is read from mAlbums by
        // position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // No row exists before the albums arrive, so a click always finds its album in mAlbums.
        list.setOnItemClickListener((parent, view, position, id) -> {
            AlbumList album = mAlbums.get(position);
            Intent data = new Intent();
            data.putExtra("albumId", album.albumId);
            data.putExtra("albumName", album.albumName);
            data.putExtra("image", album.getPic());
            // RESULT_OK with the extras is set only here; leaving by back returns without data.
            setResult(RESULT_OK, data);
            finish();
        });
        // The user id is read once, when the screen is created.
        mDisposable = DataManager.getInstance()
                .getAlbumList(IyuUserManager.getInstance().getUserId(), getIntent().getStringExtra(TYPE))
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(albums -> {
                    // Albums are added before names; if the request fails, both stay empty and the
                    // list shows nothing.
                    mAlbums.addAll(albums);
                    for (AlbumList album : albums) {
                        adapter.add(album.albumName);
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    ToastFactory.showShort(this, "加载数据失败，请稍后再试!");
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late result from filling the adapter after the screen is destroyed.
        super.onDestroy();
        RxUtil.dispose(mDisposable);
    }
}
