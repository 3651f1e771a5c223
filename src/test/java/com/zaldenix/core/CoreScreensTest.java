/*
 * Tests the core screens against the replacement server under Robolectric. Each test reaches its
 * screen the way a user would, through SignInFlow's sign-in screen or after a full sign-in, then
 * clicks buttons and uses await to wait for text, toasts or the screen finishing. The server
 * restarts before each test. Its record of received requests, together with AppEndpoints' record
 * of sent codes, shows whether a request went out. Screens opened by other screens are built from
 * the intent Robolectric recorded, and results are passed back by hand with receiveResult. The
 * photo test installs a small media-store provider, so the crop output goes to a temp file the
 * test can fill.
 */
package com.zaldenix.core;

import static com.zaldenix.imooclib.Await.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.concept2.MainActivity;
import com.zaldenix.concept2.SignInActivity;
import com.zaldenix.concept2.SignInFlow;
import com.zaldenix.core.common.activity.ForgetRequestCode;
import com.zaldenix.core.common.activity.RegistByPhoneActivity;
import com.zaldenix.core.discover.activity.MyclassActivity;
import com.zaldenix.core.discover.activity.SearchFriend;
import com.zaldenix.core.me.activity.UpLoadImage;
import com.zaldenix.lib.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;
import com.zaldenix.stubserver.AppEndpoints;
import com.zaldenix.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import personal.iyuba.personalhomelibrary.ui.Keys;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.info.UploadImageActivity;
import personal.zaldenix.personalhomelibrary.data.DataManager;

/** The core screens' jobs: a code for a phone, a forgotten password, the user search, the photo upload. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    /**
     * Kept so codeRequests can read the requests this server received.
     */
    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = ReplacementServer.start();
        // Granted before every test so the screens' permission checks for phone state, storage,
        // location and camera succeed under Robolectric.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** From the launcher's me tab, the sign-in screen, then its button that opens the screen. */
    private static <T extends Activity> T fromSignIn(int button, Class<T> screen) {
        // openSignIn also starts the server and signs out any current user; the target screen is
        // then built from the intent the clicked button recorded.
        SignInActivity signIn = SignInFlow.openSignIn(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        signIn.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(signIn).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        // EditText extends TextView, so this also reads typed fields.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private long codeRequests() {
        // Counts every request path starting with /sendMessage across the server's whole record,
        // so callers compare counts before and after a click instead of expecting zero.
        return server.received().stream().filter(r -> r.path.startsWith("/sendMessage")).count();
    }

    @Test
    public void aCodeIsSentToAMobileNumberAndNotForAnEmptyOrMalformedOne() throws Exception {
        RegistByPhoneActivity regist = fromSignIn(R.id.sign_in_regist, RegistByPhoneActivity.class);
        // The count is taken first, so the check after the click proves that no code request went
        // out for an empty number.
        long before = codeRequests();
        regist.findViewById(R.id.regist_get_code).performClick();
        // Checked without await, since this message must already be shown when the click returns.
        assertEquals("Enter your mobile number", text(regist, R.id.regist_message));
        assertEquals(before, codeRequests());

        type(regist, R.id.regist_phone, "12345");
        regist.findViewById(R.id.regist_get_code).performClick();
        await(() -> text(regist, R.id.regist_message).equals("That is not a mobile number"));
        // A null sent code shows that no code was issued for the five-digit number.
        assertNull(AppEndpoints.sentCode("12345"));

        type(regist, R.id.regist_phone, "13900000009");
        regist.findViewById(R.id.regist_get_code).performClick();
        await(() -> text(regist, R.id.regist_message).equals("A code was sent to 13900000009"));
        // The message alone is not trusted; a code must also be recorded for this number.
        assertNotNull(AppEndpoints.sentCode("13900000009"));
    }

    @Test
    public void theSignUpScreenSignsInAsTheDevicesTemporaryAccount() throws Exception {
        // Gives the device a fixed ANDROID_ID before the screen opens.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        RegistByPhoneActivity regist = fromSignIn(R.id.sign_in_regist, RegistByPhoneActivity.class);
        regist.findViewById(R.id.regist_temporary).performClick();
        // Waits on the prefix only, because the guest name is not known in advance; the full
        // message is then compared with the name of the user the manager now holds.
        await(() -> text(regist, R.id.regist_message).startsWith("Signed in as guest"));
        User user = IyuUserManager.getInstance().getCurrentUser();
        assertTrue(user.isTemp);
        assertEquals("Signed in as " + user.name, text(regist, R.id.regist_message));
    }

    @Test
    public void theCourseListScreenShowsOneListAfterBeingRecreated() {
        // recreate() destroys and rebuilds the screen; if the rebuilt screen added its list again
        // on top of the restored one, the container would hold two children instead of one.
        MyclassActivity courses = Robolectric.buildActivity(MyclassActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) courses.findViewById(R.id.fragment)).getChildCount());
    }

    @Test
    public void aForgottenPasswordIsChangedWithTheCodeSentToThePhone() throws Exception {
        ForgetRequestCode forget = fromSignIn(R.id.sign_in_forget, ForgetRequestCode.class);
        type(forget, R.id.forget_phone, "13800000005");
        forget.findViewById(R.id.forget_get_code).performClick();
        await(() -> text(forget, R.id.forget_message).equals("A code was sent to 13800000005"));
        type(forget, R.id.forget_username, "forgetful");
        type(forget, R.id.forget_password, "newpass2");

        // a wrong code changes nothing
        String code = AppEndpoints.sentCode("13800000005");
        // Picks a code that surely differs from the sent one: 111111 when the sent code is 000000,
        // and 000000 otherwise.
        type(forget, R.id.forget_code, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.forget_change).performClick();
        await(() -> text(forget, R.id.forget_message).equals("wrong code"));

        type(forget, R.id.forget_code, code);
        forget.findViewById(R.id.forget_change).performClick();
        // The screen finishing marks success; the toast is checked only after that.
        await(forget::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Signs in through DataManager directly, with blockingGet waiting for the reply: the new
        // password gives uid 1005, and the old password gives a null second.
        assertEquals(1005, DataManager.getInstance().login("forgetful", "newpass2").blockingGet().second.uid);
        assertNull(DataManager.getInstance().login("forgetful", "oldpass1").blockingGet().second);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theUserSearchListsThoseThatMatchAndOpensTheirHome() throws Exception {
        SignInFlow.signIn("learner", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.im0).performClick();
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // on a phone's 360dp the button shows its whole label on one line
        shadowOf(Looper.getMainLooper()).idle();
        // Read after idling, so the layout from the first frame is in place.
        TextView findUsers = home.findViewById(R.id.personal_home_search);
        assertEquals(1, findUsers.getLayout().getLineCount());
        // The line must fit inside the view's width minus its padding, so the single line is not
        // clipped.
        assertTrue(findUsers.getWidth() - findUsers.getTotalPaddingLeft() - findUsers.getTotalPaddingRight()
                >= findUsers.getLayout().getLineWidth(0));
        findUsers.performClick();
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        SearchFriend search = Robolectric.buildActivity(SearchFriend.class, toSearch).setup().get();
        RecyclerView list = search.findViewById(R.id.search_friend_list);

        type(search, R.id.search_friend_input, "nobody");
        search.findViewById(R.id.search_friend_button).performClick();
        await(() -> "查无结果!".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast for the unmatched name, the result list stays hidden.
        assertEquals(View.GONE, list.getVisibility());

        // the sign-in name finds its user, whose home is headed by that name
        type(search, R.id.search_friend_input, "LEARNER");
        // Typed in capitals, so a match shows that the search ignores case.
        search.findViewById(R.id.search_friend_button).performClick();
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is created and bound through the adapter by hand, so the check does not depend
        // on the RecyclerView laying out its children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("learner", ((TextView) row.itemView.findViewById(R.id.searchlist_username)).getText().toString());
        row.itemView.performClick();
        Intent toHome = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalHomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The default of 0 would show a missing extra; 1001 is the uid of the user named learner.
        assertEquals(1001, toHome.getIntExtra(Keys.UID, 0));
        PersonalHomeActivity found = Robolectric.buildActivity(PersonalHomeActivity.class, toHome).setup().get();
        // The bio is awaited because the home screen loads it after setup; the name is checked
        // only once the bio is shown.
        await(() -> "Learning English every day".equals(text(found, R.id.personal_home_bio)));
        assertEquals("learner", text(found, R.id.personal_home_name));
    }

    @Test
    public void aPhotoTakenOnTheUploadScreenBecomesTheUsersPicture() throws Exception {
        SignInFlow.signIn("learner", "secret1");
        // Registers the provider under the authority media, the one MediaStore uses, so the
        // screen's media-store calls reach this class.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        UpLoadImage upload = Robolectric.buildActivity(UpLoadImage.class).setup().get();
        // UpLoadImage starts the image screen for a result as soon as it is set up; the test
        // builds that screen from the recorded intent.
        Intent toUpload = shadowOf(upload).getNextStartedActivityForResult().intent;
        UploadImageActivity image = Robolectric.buildActivity(UploadImageActivity.class, toUpload).setup().get();

        // the camera app takes the photo, the crop app writes its crop where it was told
        image.findViewById(R.id.button_camera).performClick();
        Intent toCamera = shadowOf(image).getNextStartedActivityForResult().intent;
        // The camera's result carries no data intent; only the result code is passed back.
        shadowOf(image).receiveResult(toCamera, Activity.RESULT_OK, null);
        Intent toCrop = shadowOf(image).getNextStartedActivityForResult().intent;
        byte[] photo = {9, 8, 7, 6, 5};
        // The crop's output URI comes from this provider, so its trailing id picks the temp file;
        // writing the five bytes there stands for the crop app's work.
        Files.write(MediaStoreProvider.files.get(ContentUris.parseId(
                toCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))).toPath(), photo);
        shadowOf(image).receiveResult(toCrop, Activity.RESULT_OK, null);

        image.findViewById(R.id.button_submit).performClick();
        await(image::isFinishing);
        // The image screen's result code is passed back to UpLoadImage, which must then finish
        // with RESULT_OK.
        shadowOf(upload).receiveResult(toUpload, shadowOf(image).getResultCode(), null);
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The picture the server now serves for uid 1001 must hold exactly the bytes written as
        // the crop.
        try (InputStream in = new URL(personal.zaldenix.personalhomelibrary.data.model.User.getUserImage(1001)).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    /** The device's media store, as far as the crop goes: named entries, each backed by a file. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can reach the file behind an id without the provider instance; the
         * names map belongs to each instance.
         */
        static final Map<Long, File> files = new HashMap<>();
        private final Map<Long, String> names = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2, 3 and so on, taken from the number of names held.
            long id = names.size() + 1;
            names.put(id, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            try {
                // Each entry gets its own new temp file, which openFile opens later.
                files.put(id, File.createTempFile("media", ".jpg"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns only the _id column; the projection, selection text and sort
            // order are not used.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (Map.Entry<Long, String> entry : names.entrySet()) {
                // Matches the first selection argument against each stored display name; every
                // equal name adds a row.
                if (entry.getValue().equals(args[0])) {
                    cursor.addRow(new Object[]{entry.getKey()});
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the entry's temp file in the requested mode, with parseMode turning a string
            // such as w or rw into flags.
            return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes only the name and reports 1 if one was removed, 0 otherwise; the file stays
            // in files.
            return names.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are accepted and ignored, reporting no rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, matching the temp files' .jpg suffix.
            return "image/jpeg";
        }
    }
}
