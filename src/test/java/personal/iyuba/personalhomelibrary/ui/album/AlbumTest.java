/*
 * Walks the album screens of user 1001 against data seeded by SocialTestSupport.start. Activities
 * are built from the intents the previous screen started, and await polls until rows or toasts
 * appear. The tests cover the path from the album list through the picture grid to the gallery, a
 * move of a picture between albums through the album chooser's result, and a load that is expected
 * to fail.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.await;
import static personal.iyuba.personalhomelibrary.ui.SocialTestSupport.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import personal.iyuba.personalhomelibrary.ui.SocialTestSupport;
import personal.iyuba.personalhomelibrary.ui.album.albumList.AlbumListActivity;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryHandlerActivity;
import personal.iyuba.personalhomelibrary.ui.gallery.PhotoViewPager;
import personal.iyuba.personalhomelibrary.ui.publish.PVChooseListActivity;
import personal.iyuba.presonalhomelibrary.R;

/** Albums: a user's albums, an album's pictures, the gallery opened on one, and moving a picture. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Builds and resumes the screen with the given intent, such as one taken from the previous
     * screen's started activities.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void anAlbumOpensItsPicturesAndThePictureOpensTheGallery() throws Exception {
        SocialTestSupport.start(1001);
        Context context = RuntimeEnvironment.getApplication();
        AlbumListActivity albums = open(AlbumListActivity.class,
                AlbumListActivity.buildIntent(context, "images", 1001, "lily", false));
        RecyclerView list = albums.findViewById(R.id.recycler_list);
        await(() -> row(list, "Class") != null);
        // The seed album Trip's cover, its first picture, arrives in place of the default cover.
        ImageView cover = row(list, "Trip").findViewById(R.id.iv_cover);
        // The cover row starts with a default image; the Glide bitmap shows that the picture
        // loaded in its place.
        await(() -> cover.getDrawable() instanceof GlideBitmapDrawable);
        row(list, "Trip").performClick();

        PictureListActivity pictures = open(PictureListActivity.class, shadowOf(albums).getNextStartedActivity());
        RecyclerView grid = pictures.findViewById(R.id.rv_album);
        await(() -> row(grid, "Sunset") != null);
        // "Old town" is expected to be the second of the album's three pictures, which is why the
        // gallery opens with item 1 current.
        row(grid, "Old town").performClick();

        GalleryHandlerActivity gallery = open(GalleryHandlerActivity.class, shadowOf(pictures).getNextStartedActivity());
        PhotoViewPager pager = gallery.findViewById(R.id.photo_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPictureMovedToAnotherAlbumIsListedThere() throws Exception {
        SocialTestSupport.start(1001);
        Context context = RuntimeEnvironment.getApplication();
        PictureListActivity sketches = open(PictureListActivity.class,
                PictureListActivity.getIntent(context, "Sketches", 1001, 13, "images", 1, "lily", false));
        RecyclerView grid = sketches.findViewById(R.id.rv_album);
        await(() -> row(grid, "A tree") != null);
        row(grid, "A tree").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        Intent toChooser = shadowOf(sketches).getNextStartedActivityForResult().intent;
        PVChooseListActivity chooser = open(PVChooseListActivity.class, toChooser);
        ListView albums = chooser.findViewById(R.id.lv_album);
        // The chooser lists three albums, and "Class" is at index 1.
        await(() -> albums.getAdapter().getCount() == 3);
        assertEquals("Class", albums.getAdapter().getItem(1));
        albums.performItemClick(null, 1, 1);
        // Robolectric does not pass results between activities on its own, so the chooser's result
        // intent is delivered to the sketches screen by hand.
        shadowOf(sketches).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        await(() -> "移动图片成功！".equals(ShadowToast.getTextOfLatestToast()));
        // its only picture gone, the album it left lists nothing
        await(() -> row(grid, "A tree") == null);

        // Album 12, "Class", is opened fresh to check that the moved picture is now listed there.
        PictureListActivity classAlbum = open(PictureListActivity.class,
                PictureListActivity.getIntent(context, "Class", 1001, 12, "images", 2, "lily", false));
        RecyclerView classGrid = classAlbum.findViewById(R.id.rv_album);
        await(() -> row(classGrid, "A tree") != null);
    }

    @Test
    public void anAlbumThatIsNotTheUsersFailsToLoad() throws Exception {
        SocialTestSupport.start(1001);
        // Album 11, "Trip", is requested with user 1002 while the session belongs to 1001, and the
        // screen is expected to show its load-failure toast.
        open(PictureListActivity.class, PictureListActivity.getIntent(RuntimeEnvironment.getApplication(),
                "Trip", 1002, 11, "images", 3, "tom", false));
        await(() -> "加载数据失败，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
