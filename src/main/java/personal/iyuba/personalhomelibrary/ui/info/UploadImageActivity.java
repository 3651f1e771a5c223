/*
 * Lets the user replace their avatar with a camera shot or a gallery picture, crop it, preview it
 * as a circle and upload it. A button click goes through UploadImageActivityPermissionsDispatcher
 * to capture or readAlbum. The picked image then comes back in onActivityResult, which launches
 * the system crop. The crop result is written to the customAvatar file, and clickSubmit hands that
 * file to UploadImagePresenter. A successful upload resets the user image stamp, posts
 * UserPhotoChangeEvent and finishes with RESULT_OK. All temporary file names share one timestamp
 * taken in onCreate.
 */
package personal.iyuba.personalhomelibrary.ui.info;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.event.UserPhotoChangeEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.SaveImage;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 修改个人信息中的图像界面
 */
public class UploadImageActivity extends BasicActivity implements UploadImageMvpView {

    ImageView mUserIv;
    Button mSubmitBtn;
    WaitDialog mWaitDialog;
    UploadImagePresenter mPresenter;

    //request code
    private static final int REQUEST_CAMERA = 0x01;
    /**
     * Request codes let onActivityResult tell the camera, gallery and crop results apart, so the
     * three values must differ.
     */
    private static final int REQUEST_LOCAL = 0x02;
    private static final int REQUEST_CROP = 0x03;

    //temp filename
    private static final String TEMP_CAMERA_PREFIX = "temp_camera";
    private static final String TEMP_CROP_PREFIX = "temp_crop_avatar";
    private static final String CUSTOM_AVATAR_PREFIX = "custom_avatar";

    /**
     * Built once in onCreate from one timestamp; for example, ts 12345 gives
     * "temp_camera_12345.jpg", "temp_crop_avatar_12345.jpg" and "custom_avatar_12345.jpg".
     */
    private String tempCamera;
    private String tempCrop;
    private String customAvatar;

    public static Intent buildIntent(Context context) {
        return new Intent(context, UploadImageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_upload_image);

        mUserIv = findViewById(R.id.image_user);
        mSubmitBtn = findViewById(R.id.button_submit);

        this.findViewById(R.id.iv_back).setOnClickListener(this::clickBack);
        this.findViewById(R.id.button_local).setOnClickListener(this::clickLocal);
        this.findViewById(R.id.button_camera).setOnClickListener(this::clickCamera);
        mSubmitBtn.setOnClickListener(this::clickSubmit);

        //wait dialog
        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.submitting_personal));

        //presenter
        mPresenter = new UploadImagePresenter();

        //make sure the avatar directory exists
        File avatarPathFile = new File(PathUtils.getAvatarPath(this));
        // A plain file sitting at the avatar path is deleted and replaced by a directory, and a
        // missing path is created, so later writes under it have a parent.
        if (avatarPathFile.exists()) {
            if (!avatarPathFile.isDirectory()) {
                avatarPathFile.delete();
                avatarPathFile.mkdirs();
            }
        } else {
            avatarPathFile.mkdirs();
        }

        //init temp name
        long ts = System.currentTimeMillis();
        tempCamera = TEMP_CAMERA_PREFIX + "_" + ts + ".jpg";
        tempCrop = TEMP_CROP_PREFIX + "_" + ts + ".jpg";
        customAvatar = CUSTOM_AVATAR_PREFIX + "_" + ts + ".jpg";

        Timber.i("tempCamera: %s, tempCrop: %s, customAvatar: %s", tempCamera, tempCrop, customAvatar);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter is attached here and detached in onDestroy.
        mPresenter.attachView(this);

        //show user avatar
        String imgUrl = User.getUserBigImage(IyuUserManager.getInstance().getUserId());
        // The signature is the current user stamp, so Glide fetches the remote avatar again
        // instead of reusing its cache after the stamp is reset on a successful upload.
        Glide.with(this).load(imgUrl).asBitmap()
                .signature(new StringSignature(UserImageStampHelper.getInstance().getCurrentUserStamp()))
                .transform(new CropCircleTransformation(this))
                .into(mUserIv);

        File tempAvatarPath = new File(PathUtils.getAvatarPath(this));
        if (!tempAvatarPath.exists()) {
            tempAvatarPath.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching disposes any upload still pending.
        mPresenter.detachView();

        //在退出时删除缓存的头像
        File tempCameraFile = new File(PathUtils.getAvatarPath(this), tempCamera);
        if (tempCameraFile.exists()) {
            Timber.i("temp camera file delete result: %s", tempCameraFile.delete());
        }

        File tempCustomAvatar = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (tempCustomAvatar.exists()) {
            Timber.i("custom avatar file delete result: %s", tempCustomAvatar.delete());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int selectVal = item.getItemId();
        // Only the home item finishes the screen, but every item is reported as handled.
        if (selectVal == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher continue with capture or readAlbum once the user answers
        // the permission prompt.
        UploadImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed camera, gallery or crop result is ignored, leaving the current
        // preview and files unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                //camera 来源数据
                File tempCameraFile = new File(PathUtils.getAvatarPath(this), tempCamera);
                Timber.i("camera crop input file: %s, size: %s", tempCameraFile.getAbsolutePath(), tempCameraFile.length());

                // On API 24 and up, the crop writes to a new MediaStore entry named tempCrop; if
                // inserting it yields no Uri, the flow stops without feedback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = SelectPicUtils.makeInsertToDCIMFileUri(this, tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (uri == null) return;
                    Intent cropIntent = SelectPicUtils.cropPicture24(this, tempCameraFile, uri);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                } else {
                    Intent cropIntent = SelectPicUtils.cropPicture(tempCameraFile);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                }
                break;
            case REQUEST_LOCAL:
                //local pictrue
                String path = SelectPicUtils.getPath(this, data.getData());
                if (path == null) return;
                File localFile = new File(path);
                Timber.i("local crop input file: %s, size: %s", localFile.getAbsolutePath(), localFile.length());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = SelectPicUtils.makeInsertToDCIMFileUri(this, tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (uri == null) return;
                    Intent cropIntent = SelectPicUtils.cropPicture24(this, localFile, uri);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                } else {
                    Intent cropIntent = SelectPicUtils.cropPicture(localFile);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                //crop 来源数据
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File saveFile = new File(PathUtils.getAvatarPath(this), customAvatar);
                    copyCropToSave(saveFile);
                    if (saveFile.exists() && saveFile.length() > 0) {
                        Timber.i("save avatar file: %s length: %s", saveFile.getAbsolutePath(), saveFile.length());
                        Glide.with(this).load(saveFile).asBitmap()
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new CropCircleTransformation(this)).into(mUserIv);
                    } else {
                        Timber.w("save avatar file failed!");
                    }
                } else {
                    if (data != null) {
                        // Below API 24, the crop returns a Bitmap in the "data" extra; it is
                        // previewed and also written to customAvatar so clickSubmit can find it.
                        Bitmap newBitmap = data.getParcelableExtra("data");
                        Glide.with(this).load(newBitmap).asBitmap()
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new CropCircleTransformation(this)).into(mUserIv);
                        //保存头像
                        SaveImage.save(PathUtils.getAvatarPath(this) + customAvatar, newBitmap);
                    }
                }
                break;
            default:
                break;
        }
    }

    //复制Crop数据到保存位置
    private void copyCropToSave(File destFile) {
        // Looks up the MediaStore row whose display name equals tempCrop; the code treats an id of
        // 0 as not found.
        long fileId = SelectPicUtils.getFileIdInMediaStore(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, tempCrop,
                new SelectPicUtils.IDNameMeta("_id", "_display_name", "_id"));

        if (fileId != 0) {
            // Builds the content Uri of that row by appending its id to the images collection Uri.
            Uri fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId);
            if (fileUri != null) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(fileUri);
                    Timber.i("copy crop input stream available: %s", inputStream.available());
                    // The stream is copied until it is exhausted. After the copy, the
                    // intermediate crop entry is removed from the shared media store.
                    new FileOutputStream(destFile).getChannel().transferFrom(Channels.newChannel(inputStream), 0, Long.MAX_VALUE);
                    getContentResolver().delete(fileUri, null, null);
                } catch (IOException e) {
                    Timber.e(e);
                }
            } else {
                Timber.w("copy crop but uri is null!");
            }
        } else {
            Timber.w("copy crop but file id is 0!");
        }
    }

    private void clickBack(View view) {
        finish();
    }

    private void clickCamera(View view) {
        // Runs capture at once if the camera permission is held, or after it is granted.
        UploadImageActivityPermissionsDispatcher.captureWithPermissionCheck(this);
    }

    void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passing EXTRA_OUTPUT makes the camera store the full image in tempCamera; addIntentFlag
        // grants read and write access to that Uri on API 24 and up.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this,
                new File(PathUtils.getAvatarPath(this), tempCamera)));
        addIntentFlag(intent);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Called by the dispatcher when the camera permission is refused.
     */
    void onCameraDenied() {
        showToast("请授予相机权限以进行拍照!");
    }

    private void clickLocal(View view) {
        UploadImageActivityPermissionsDispatcher.readAlbumWithPermissionCheck(this);
    }

    void readAlbum() {
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    /**
     * Called by the dispatcher when the storage permission is refused.
     */
    void onReadExternalDenied() {
        showToast("请授予存储权限以读取本地图片!");
    }

    private void clickSubmit(View view) {
        // Submit does nothing until a crop has produced customAvatar.
        File mCustomAvatar = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (!mCustomAvatar.exists()) {
            return;
        }

        mPresenter.uploadAvatar(IyuUserManager.getInstance().getUserId(), mCustomAvatar);
    }

    private void addIntentFlag(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    //==========MVPVIEW==========
    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setSubmit(boolean isLock) {
        // The flag goes straight to setClickable; the presenter passes false while uploading and
        // true when it finishes.
        mSubmitBtn.setClickable(isLock);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) mWaitDialog.show();
        else mWaitDialog.dismiss();
    }

    @Override
    public void onUploadAccomplished() {
        // Resetting the stamp changes the Glide signature, so avatar images keyed on it load
        // afresh; the event notifies other subscribers, and RESULT_OK informs the caller.
        UserImageStampHelper.getInstance().resetCurrentUserStamp();
        EventBus.getDefault().post(new UserPhotoChangeEvent());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUploadFailed(String message) {
        // The presenter's error text is inserted into the formatted message; the dialog only
        // closes, so the user stays on the screen and can submit again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_personal)
                .setMessage(getString(R.string.uploadimage_failmodify_personal, message))
                .setPositiveButton(R.string.confirm, null)
                .create().show();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
