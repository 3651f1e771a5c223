/*
 * Lets the user change one attribute of a chat group: its name, its description or its image,
 * chosen by the "type" extra. In the text modes the box is prefilled, and the edited value is sent
 * through the presenter together with the other field's original value. In image mode the user
 * takes a photo or picks a local picture, which is passed through a crop activity. The crop is
 * saved under a timestamped name in the avatar directory, shown as a preview and uploaded on send.
 * The presenter reports back through the view callbacks, and a successful change posts a
 * RefreshGroupEvent and closes the screen.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo.editText;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;
import personal.iyuba.personalhomelibrary.event.RefreshGroupEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.personalhomelibrary.utils.PathUtils;
import personal.iyuba.personalhomelibrary.utils.SaveImage;
import personal.iyuba.personalhomelibrary.utils.SelectPicUtils;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class EditGroupTextActivity extends BasicActivity implements EditGroupTextMvpView {

    ImageView ivBack;
    TextView tvTitle;
    TextView tvSend;
    EditText etText;
    ImageView imageGroup;
    Button buttonCamera;
    Button buttonLocal;
    LinearLayout llChangeImage;
    private WaitDialog mWaitDialog;
    private EditGroupTextPresenter mPresenter;
    private int mType;//0改群名称 1改群描述 2改群图像

    private int mGroupId;
    /**
     * Name and description are kept from the launch intent because every update request resends
     * both, even when only one of them is edited.
     */
    private String mGroupName;
    private String mGroupDesc;
    private String mGroupImage;
    private static final String CUSTOM_AVATAR_PREFIX = "custom_avatar_group";
    /**
     * This is the file that clickSend uploads in image mode, and onDestroy deletes it.
     */
    private String customAvatar;// custom_avatar_group_xxx.jpg
    private static final String TEMP_CAMERA_PREFIX = "temp_camera_group";
    private static final String TEMP_CROP_PREFIX = "temp_crop_avatar_group";
    /**
     * These three request codes select the branch taken in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 0x01;// 拍照
    public static final int REQUEST_LOCAL = 0x02;// 本地
    public static final int REQUEST_CROP = 0x03;// 裁剪
    private String tempCamera;// temp_camera_group_xxx.jpg
    private String tempCrop;// temp_crop_avatar_group_xxx.jpg

    /**
     * Static factory whose extras are read back in onCreate. The Tip argument becomes the group
     * description under the "groupTip" key. onPostCreate handles only types 0, 1 and 2, so any
     * other type leaves both the text box and the image panel as the layout defines them. Its
     * parameter list differs from Activity.getIntent(), so the no-argument calls in onCreate still
     * read the launching intent.
     */
    public static Intent getIntent(Context context, int groupID, String image, String groupName, String Tip, int type) {
        Intent intent = new Intent(context, EditGroupTextActivity.class);
        intent.putExtra("groupId", groupID);
        intent.putExtra("groupImage", image);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupTip", Tip);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_edit_group_text);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvSend = findViewById(R.id.tv_send);
        etText = findViewById(R.id.et_text);
        imageGroup = findViewById(R.id.image_group);
        buttonCamera = findViewById(R.id.button_camera);
        buttonLocal = findViewById(R.id.button_local);
        llChangeImage = findViewById(R.id.ll_change_image);
        tvSend.setOnClickListener(this::clickSend);
        buttonCamera.setOnClickListener(this::clickCamera);
        buttonLocal.setOnClickListener(this::clickLocal);
        ivBack.setOnClickListener(this::clickBack);
        mPresenter = new EditGroupTextPresenter();
        // The dialog is built once here and only shown or dismissed later, when the presenter
        // calls setWaitDialog.
        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.personal_modifying));
        // The avatar directory is created first so that both the camera output file and the saved
        // crop have an existing parent directory.
        File file = new File(PathUtils.getAvatarPath(this));
        if (!file.exists()) {
            file.mkdirs();
        }
        // A missing groupId extra falls back to 0, and a missing type falls back to 0, which is
        // name mode.
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mType = getIntent().getIntExtra("type", 0);
        mGroupImage = getIntent().getStringExtra("groupImage");
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupDesc = getIntent().getStringExtra("groupTip");
        // All three file names share one timestamp, so each opening of the screen gets its own
        // set. For example, time 123 gives temp_camera_group_123.jpg,
        // temp_crop_avatar_group_123.jpg and custom_avatar_group_123.jpg.
        long time = System.currentTimeMillis();
        tempCamera = TEMP_CAMERA_PREFIX + "_" + time + ".jpg";
        tempCrop = TEMP_CROP_PREFIX + "_" + time + ".jpg";
        customAvatar = CUSTOM_AVATAR_PREFIX + "_" + time + ".jpg";
        Timber.i("tempCamera: %s, tempCrop: %s, customAvatar: %s", tempCamera, tempCrop, customAvatar);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is attached only after onCreate has bound the views. Presenter callbacks
        // check isViewAttached, so nothing reaches the screen before this point or after
        // onDestroy.
        mPresenter.attachView(this);
        if (mType == 2) {
            tvTitle.setText("修改群头像");
            etText.setVisibility(View.GONE);
            llChangeImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(mGroupImage).asBitmap().placeholder(R.drawable.avatar_round_personal).transform(new CropCircleTransformation(this))
                    .dontAnimate().into(imageGroup);
            // Permissions are requested only in image mode. The outcome arrives through
            // onRequestPermissionsResult and the dispatcher.
            EditGroupTextActivityPermissionsDispatcher.readPermissionWithPermissionCheck(this);
        } else if (mType == 0) {
            tvTitle.setText("修改群名称");
            etText.setText(mGroupName);
            etText.setVisibility(View.VISIBLE);
            llChangeImage.setVisibility(View.GONE);
        } else if (mType == 1) {
            tvTitle.setText("修改群描述");
            etText.setText(mGroupDesc);
            etText.setVisibility(View.VISIBLE);
            llChangeImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView also disposes any request still in flight, so its result never reaches a
        // finished activity.
        mPresenter.detachView();

        // The crop temp file is not removed here because it lives in MediaStore, and
        // copyCropToSave deletes that entry.
        File cameraFile = new File(PathUtils.getAvatarPath(this), tempCamera);
        if (cameraFile.exists()) {
            boolean delete = cameraFile.delete();
            Timber.i("temp camera file delete result: %s", delete);
        }
        File customFile = new File(PathUtils.getAvatarPath(this), customAvatar);
        if (customFile.exists()) {
            boolean delete = customFile.delete();
            Timber.i("custom avatar file delete result: %s", delete);
        }
    }

    /**
     * In the text modes, empty text is ignored without any message, and unchanged text only shows
     * a toast. Otherwise the new value is sent with the other field unchanged. For example, in
     * type 0 with name "A" and description "B", typing "C" sends title "C" and description "B".
     */
    private void clickSend(View view) {
        String newText_group = etText.getText().toString();
        //不可为空
        if (mType != 2 && !newText_group.isEmpty()) {
            //不改会提示
            if ((mType == 0 && newText_group.equals(mGroupName))
                    || (mType == 1 && newText_group.equals(mGroupDesc))) {
                showToast("没有修改！");
            } else {
                if (mType == 0) {
                    mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, newText_group, mGroupDesc);
                } else if (mType == 1) {
                    mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, mGroupName, newText_group);
                }
            }
        }
        // Image mode sends only if the custom avatar file exists, and only the crop flow creates
        // that file. Without a completed crop the user gets a toast and nothing is sent.
        if (mType == 2) {
            File file = new File(PathUtils.getAvatarPath(this), customAvatar);
            if (!file.exists()) {
                showToast("图片地址为空");
                return;
            }
            String imagePath = file.getPath();
            // Passing a non-empty path makes the presenter attach the image as a file part
            // alongside the unchanged name and description.
            mPresenter.changeInfo(IyuUserManager.getInstance().getUserId(), mGroupId, mGroupName, mGroupDesc, imagePath);
        }
    }

    /**
     * The camera app writes the full-size photo to tempCamera in the avatar directory, using the
     * URI produced by FileUtil.getFileUri.
     */
    private void clickCamera(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(PathUtils.getAvatarPath(this), tempCamera);
        Uri imageUri = FileUtil.getFileUri(this, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        addIntentFlag(intent);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void clickLocal(View v) {
        SelectPicUtils.selectPicture(this, REQUEST_LOCAL);
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * On Android N and later, the receiving camera app is granted read and write access to the
     * output URI. Older versions get no extra flags.
     */
    private void addIntentFlag(Intent intent) {
        //判断当前系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    public void showToast(String string) {
        ToastFactory.showShort(this, string);
    }

    @Override
    public void setWaitDialog(boolean isShow) {
        if (isShow) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    /**
     * For type 0 the event takes its name from the text box, and for the other types from the
     * stored name. The description always comes from the server response. The image is filled only
     * for type 2 and stays empty otherwise, so receivers must treat an empty image as unchanged
     * data.
     */
    @Override
    public void changeSuccess(AiResponse.GroupData groupData) {
        showToast("修改成功!");
        String name = "";
        String desc = "";
        String image = "";
        if (mType == 0) {
            name = etText.getText().toString();
            desc = groupData.groupDesc;
        } else if (mType == 1) {
            name = mGroupName;
            desc = groupData.groupDesc;
        } else if (mType == 2) {
            name = mGroupName;
            desc = groupData.groupDesc;
            image = groupData.groupImage;
        }
        PersonBus.BUS.post(new RefreshGroupEvent(mGroupId, name, desc, image));
        EditGroupTextActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // make sure result is ok
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // This is the file the camera app wrote to, the same one clickCamera pointed it
                // at.
                File cameraFile = new File(PathUtils.getAvatarPath(this), tempCamera);
                Timber.i("camera crop input file: %s, size: %s",
                        cameraFile.getAbsolutePath(), cameraFile.length());
                // On N and later the crop output goes to a new MediaStore image entry named
                // tempCrop. If inserting that entry fails, the flow stops without a message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri cropUri = SelectPicUtils.makeInsertToDCIMFileUri(this,
                            tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (cropUri == null) {
                        return;
                    }
                    Intent intent = SelectPicUtils.cropPicture24(this, cameraFile, cropUri);
                    startActivityForResult(intent, REQUEST_CROP); // 启动裁剪
                } else {
                    Intent intent = SelectPicUtils.cropPicture(cameraFile);
                    startActivityForResult(intent, REQUEST_CROP); // 启动裁剪
                }
                break;
            case REQUEST_LOCAL:
                // The picked content URI is resolved to a file path. A null path stops the flow,
                // because the crop intents need a File.
                String path = SelectPicUtils.getPath(this, data.getData());
                if (path == null) {
                    return;// error on get file path
                }
                File localFile = new File(path);
                Timber.i("local crop input file: %s, size: %s",
                        localFile.getAbsolutePath(), localFile.length());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri cropUri = SelectPicUtils.makeInsertToDCIMFileUri(this,
                            tempCrop, "image/jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (cropUri == null) {
                        return;
                    }
                    Intent intent = SelectPicUtils.cropPicture24(this, localFile, cropUri);
                    startActivityForResult(intent, REQUEST_CROP); // 启动裁剪
                } else {
                    Intent intent = SelectPicUtils.cropPicture(localFile);
                    startActivityForResult(intent, REQUEST_CROP); // 启动裁剪
                }
                break;
            // On N and later the crop result is read back from MediaStore into customAvatar.
            // Memory and disk caching are skipped because a later crop on the same screen
            // overwrites the same file name, and a cached bitmap would show the old picture.
            case REQUEST_CROP: {
                // the result of crop
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File target = new File(PathUtils.getAvatarPath(this), customAvatar);
                    copyCropToSave(target);
                    // The preview is shown only when the copy produced a non-empty file. Otherwise
                    // the failure is only logged, and a later send reports the missing image.
                    if (target.exists() && target.length() > 0) {
                        Timber.i("save avatar file: %s length: %s", target.getAbsolutePath(), target.length());
                        Glide.with(EditGroupTextActivity.this)
                                .load(target)
                                .asBitmap()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new CropCircleTransformation(EditGroupTextActivity.this))
                                .into(imageGroup);
                    } else {
                        Timber.w("save avatar file failed!");
                    }
                } else {
                    // Below N the crop activity returns the bitmap itself in the "data" extra.
                    // That bitmap is previewed directly and then written out with SaveImage.
                    if (data == null) {
                        return;
                    }
                    Bitmap bitmap = data.getParcelableExtra("data");
                    Glide.with(EditGroupTextActivity.this).load(bitmap).asBitmap().transform(new CropCircleTransformation(EditGroupTextActivity.this)).into(imageGroup);
                    SaveImage.save(PathUtils.getAvatarPath(this) + customAvatar, bitmap);
                }
                break;
            }
        }
    }

    /**
     * Finds the crop entry by matching its display name against tempCrop. An id of 0 means no
     * match, so the method returns and leaves target untouched. After copying the bytes into
     * target, the MediaStore entry is deleted so the intermediate crop does not stay in the shared
     * images collection. An IOException is only logged, so callers must check target's existence
     * and length themselves, as onActivityResult does.
     */
    private void copyCropToSave(File target) {
        // get the crop image temp file from media store
        long id = SelectPicUtils.getFileIdInMediaStore(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                tempCrop, new SelectPicUtils.IDNameMeta("_id", "_display_name", "_id"));
        if (id == 0) {
            Timber.w("copy crop but file id is 0!");
            return;
        }
        Uri cropUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        if (cropUri == null) {
            Timber.w("copy crop but uri is null!");
            return;
        }
        // if it's ok, copy content from media store to target file
        try {
            // get an input stream
            // and a out channel of target file
            // copy
            InputStream inputStream = getContentResolver().openInputStream(cropUri);
            Timber.i("copy crop input stream available: %s", inputStream.available());
            FileOutputStream outputStream = new FileOutputStream(target);
            FileChannel outputChannel = outputStream.getChannel();
            ReadableByteChannel inputChannel = Channels.newChannel(inputStream);
            outputChannel.transferFrom(inputChannel, 0, inputStream.available());
            // remember release the crop temp file we don't need it anymore
            getContentResolver().delete(cropUri, null, null);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Forwards the result to the dispatcher, which calls readPermission or readPermissionDenied
     * depending on the grant results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditGroupTextActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The granted path only logs. The camera and local-picture buttons work the same whether or
     * not this is called.
     */
    public void readPermission() {
        Timber.i("READ_PHONE_STATE request");
    }

    /**
     * The denied path shows a toast and does not disable any controls.
     */
    public void readPermissionDenied() {
        Timber.w("the permission is denied, READ_PHONE_STATE not change!");
        showToast("请先开启权限！");
    }
}
