/*
 * A bottom-sheet menu for one short video. An ActionDelegate supplies the video data and the
 * language, and the menu offers three downloads (no subtitles, Chinese subtitles, foreign-language
 * subtitles), a gallery "see" link, a favorite toggle, a dubbing screen and PDF export. Downloads
 * go through the shared DLManager, keyed only by the video's download tag, and the file name
 * suffix tells which variant a task is. A variant counts as downloaded only when MediaStore has a
 * video with that exact display name, so SDListener copies each finished file into DCIM through
 * MediaStore before the views change. onCreate binds the views and loads favorPart, and the click
 * handlers and listener callbacks depend on that. Login and VIP checks gate most actions and post
 * EventBus events when they fail.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VideoMiniMenuDialog extends BottomSheetDialog {

    /**
     * Suffix for the plain variant, so makeFileName gives just tag + ".mp4".
     */
    private static final String EMPTY_SUFFIX = "";

    /**
     * Used for the foreign-subtitle variant whatever the language is; only the labels and icons
     * switch between English and Japanese.
     */
    private static final String EN_SUFFIX = "_en_";

    private static final String ZH_SUFFIX = "_zh_";

    /**
     * MIME type written into the MediaStore row that onFinish inserts.
     */
    private static final String MIME_TYPE = "video/mp4";

    TextView mSeeTv;
    TextView mDownloadingTv;
    ImageView mVideoDownIv;
    ImageView mZhVideoDownIv;
    ImageView mForeignVideoDownIv;
    TextView mForeignVideoDownTv;
    ImageView mCollectIv;
    ImageView mExportForeignPdfIv;
    TextView mExportForeignPdfTv;
    TextView mExportForeignZhPdfTv;
    ImageView mTalkIv;
    TextView mTalkTv;

    /**
     * File name last found in the gallery or last finished downloading; clickSee uses it to look
     * up the MediaStore id on one device brand.
     */
    String clickOrFinishFilename;

    /**
     * Favorite record for this video and user, loaded in onCreate; null means none is saved yet,
     * and flag "1" means collected.
     */
    BasicFavorPart favorPart;

    private final ActionDelegate mDelegate;
    private final DLManager mDLManager;
    private final BasicFavorDBManager mFavorDBManager;

    /**
     * The window is made full width and wrap height, and the decor view's padding is cleared, so
     * the sheet spans the screen edge to edge; the singletons are fetched here so they exist
     * before onCreate runs.
     */
    public VideoMiniMenuDialog(Context context, ActionDelegate delegate) {
        super(context);

        mDelegate = delegate;

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        mDLManager = DLManager.getInstance();
        mFavorDBManager = BasicFavorDBManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_dialog_video_mini_menu);

        mSeeTv = findViewById(R.id.text_see);
        mDownloadingTv = findViewById(R.id.text_downloading);
        mVideoDownIv = findViewById(R.id.image_video);
        mZhVideoDownIv = findViewById(R.id.image_video_zh);
        mForeignVideoDownIv = findViewById(R.id.image_video_en);
        mForeignVideoDownTv = findViewById(R.id.text_video_en);
        mCollectIv = findViewById(R.id.image_collect);
        mExportForeignPdfIv = findViewById(R.id.image_export_pdf_en);
        mExportForeignPdfTv = findViewById(R.id.text_export_pdf_en);
        mExportForeignZhPdfTv = findViewById(R.id.text_export_pdf_en_zh);
        mTalkIv = findViewById(R.id.image_talk);
        mTalkTv = findViewById(R.id.text_talk);

        mTalkIv.setOnClickListener(this::clickTalk);
        mTalkTv.setOnClickListener(this::clickTalk);
        findViewById(R.id.image_close).setOnClickListener(this::clickClose);
        mSeeTv.setOnClickListener(this::clickSee);
        mVideoDownIv.setOnClickListener(this::clickVideo);
        mZhVideoDownIv.setOnClickListener(this::clickZhVideo);
        mForeignVideoDownIv.setOnClickListener(this::clickForeignVideo);
        mCollectIv.setOnClickListener(this::clickCollect);
        mExportForeignPdfIv.setOnClickListener(this::clickExportForeignPdf);
        findViewById(R.id.image_export_pdf_en_zh).setOnClickListener(this::clickExportForeignZhPdf);

        // setDownloadingTvWithPercent later casts this background back to
        // RectangleProgressDrawable, so it must stay of that type.
        int color1 = getContext().getResources().getColor(R.color.colorPrimary);
        int color2 = getContext().getResources().getColor(R.color.headline_download_progress_second_color);
        mDownloadingTv.setBackground(new RectangleProgressDrawable(color1, color2,
                DensityUtil.dp2px(getContext(), 8), 0));

        // Lookup is keyed by video id, the user id as a string and the category "smallvideo"; a
        // null result leaves the collect icon in its uncollected state.
        favorPart = mFavorDBManager.queryBasicHDsFavorPart(
                mDelegate.getVideoMiniData().id,
                String.valueOf(IyuUserManager.getInstance().getUserId()),
                "smallvideo");

        // The dubbing entry is shown only when this global flag is set.
        if (IHeadlineManager.enableSmallVideoTalk) {
            mTalkIv.setVisibility(View.VISIBLE);
            mTalkTv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(View.GONE);
            mTalkTv.setVisibility(View.GONE);
        }

        // These run after favorPart is loaded and every view is bound, because they read favorPart
        // and write to those views.
        setupDownloadViews();
        setupCollectViews();
        setupPdfViews();
    }

    /**
     * When logged in, dismisses the sheet and opens the dubbing screen, passing the video data and
     * the language as extras; otherwise shows a hint and posts RequestLoginEvent.
     */
    private void clickTalk(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            dismiss();

            // The action string starts with the host package name, so the receiving activity must
            // declare exactly this string.
            String action = getContext().getPackageName() + ".com.zaldenix.module.headlinetalk.ui.dub";
            Intent intent = new Intent(action);
            intent.putExtra("video_mini_data", mDelegate.getVideoMiniData());
            intent.putExtra("lang", mDelegate.getLang());
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in,
                    Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void clickClose(View view) {
        dismiss();
    }

    /**
     * Always dismisses first, then opens the gallery; exceptions from the brand-specific path are
     * only logged.
     */
    private void clickSee(View view) {
        dismiss();

        // On this brand the specific video is opened by its MediaStore id; if the name is not
        // found, getFileIdInMediaStore returns 0 and the URI ends in /0.
        if ("Redmi".equals(Build.BRAND)) {
            if (TextUtils.isEmpty(clickOrFinishFilename)) {
                Timber.i("no filename to open");
            }

            try {
                long id = getFileIdInMediaStore(clickOrFinishFilename);
                Timber.i("redmi device get id: %s filename: %s", id, clickOrFinishFilename);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            Timber.i("see by device with brand: %s", Build.BRAND);

            // Other brands get ACTION_VIEW on the images collection URI rather than on the
            // downloaded file.
            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getContext().startActivity(intent);
        }
    }

    /**
     * Runs the runnable synchronously only for a logged-in VIP user; a logged-in non-VIP user gets
     * a hint and HeadlineGoVIPEvent, and a logged-out user gets a hint and RequestLoginEvent.
     */
    private void checkVIPThenRun(Runnable runnable) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            if (IyuUserManager.getInstance().isVip()) {
                runnable.run();
            } else {
                Toast.makeText(getContext(), R.string.headline_buy_vip_hint,
                        Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new HeadlineGoVIPEvent());
            }
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in,
                    Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void clickVideo(View view) {
        checkVIPThenRun(this::clickVideoActual);
    }

    /**
     * Plain-variant download. Example: tag "abc" gives "abc.mp4". With no task, a gallery hit
     * shows the "see" label and anything else starts a new task. A task that has the same file
     * name is resumed only when it is paused or in error. A task for another variant only produces
     * a "downloading" toast, because the manager holds one task per tag.
     */
    private void clickVideoActual() {
        String tag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(tag, EMPTY_SUFFIX);

        DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (dlTaskInfo == null) {
            // no download task when view loaded. Whether it's "no subtitle" or
            // zh-cn/en-us, we should allow "download" if not exist, or "see" if
            // it's already exists.
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String subtitle = getContext().getString(
                        R.string.headline_no_subtitle_video);
                mSeeTv.setText(getContext().getString(
                        R.string.headline_go_gallery_see, subtitle));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                DLTaskInfo newTask = new DLTaskInfo();
                // Uses the same tag as the getDLTaskInfo lookups, so later lookups and
                // setupDownloadViews find this task.
                newTask.tag = mDelegate.getVideoMiniData().getDownloadTag();
                newTask.initalizeUrl(mDelegate.getVideoMiniData().getVideo());
                // Downloads into the app media path; onFinish later copies the file into the
                // gallery.
                newTask.setFilePath(PathUtil.getMediaPath(getContext()));
                newTask.setFileName(filename);
                // The listener keeps this file name, so the progress text keeps naming this
                // variant.
                newTask.setDListener(new SDListener(newTask, filename));

                mDLManager.addDownloadTask(newTask);
            }
        } else {
            if (dlTaskInfo.fileName.equals(filename)) {
                if (dlTaskInfo.isPausing() || dlTaskInfo.isError()) {
                    // A fresh SDListener is attached before resuming, so the callbacks update this
                    // dialog's views.
                    dlTaskInfo.setDListener(new SDListener(dlTaskInfo, filename));
                    mDLManager.resumeTask(dlTaskInfo);
                }
            } else {
                // 下载中切换类型。
                Toast.makeText(getContext(), R.string.headline_downloading,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clickZhVideo(View view) {
        checkVIPThenRun(this::clickZhVideoActual);
    }

    /**
     * Same flow as clickVideoActual, using ZH_SUFFIX and the Chinese-subtitle URL; when a task for
     * another variant exists, nothing happens.
     */
    private void clickZhVideoActual() {
        String tag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(tag, ZH_SUFFIX);

        DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (dlTaskInfo == null) {
            // no download task when view loaded. Whether it's "no subtitle" or
            // zh-cn/en-us, we should allow "download" if not exist, or "see" if
            // it's already exists.
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String subtitle = getContext().getString(
                        R.string.headline_zh_subtitle_video);
                mSeeTv.setText(getContext().getString(
                        R.string.headline_go_gallery_see, subtitle));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                DLTaskInfo newTask = new DLTaskInfo();
                newTask.tag = mDelegate.getVideoMiniData().getDownloadTag();
                // Source URL for the Chinese-subtitle variant.
                newTask.initalizeUrl(mDelegate.getVideoMiniData().srtChVideo);
                newTask.setFilePath(PathUtil.getMediaPath(getContext()));
                newTask.setFileName(filename);
                newTask.setDListener(new SDListener(newTask, filename));

                mDLManager.addDownloadTask(newTask);
            }
        } else {
            if (dlTaskInfo.fileName.equals(filename)) {
                if (dlTaskInfo.isPausing() || dlTaskInfo.isError()) {
                    dlTaskInfo.setDListener(new SDListener(dlTaskInfo, filename));
                    mDLManager.resumeTask(dlTaskInfo);
                }
            }
        }
    }

    private void clickForeignVideo(View view) {
        checkVIPThenRun(this::clickForeignVideoActual);
    }

    /**
     * Same flow, using EN_SUFFIX and the foreign-subtitle URL; the gallery label says Japanese
     * when the language is "jp" and English otherwise.
     */
    private void clickForeignVideoActual() {
        String tag = mDelegate.getVideoMiniData().getDownloadTag();
        String filename = makeFileName(tag, EN_SUFFIX);

        DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (dlTaskInfo == null) {
            // no download task when view loaded. Whether it's "no subtitle" or
            // zh-cn/en-us, we should allow "download" if not exist, or "see" if
            // it's already exists.
            if (checkInSystemGallery(filename)) {
                clickOrFinishFilename = filename;
                String subtitle;
                if ("jp".equals(mDelegate.getLang())) {
                    subtitle = getContext().getString(R.string.headline_jp_subtitle_video);
                } else {
                    subtitle = getContext().getString(R.string.headline_en_subtitle_video);
                }
                mSeeTv.setText(getContext().getString(
                        R.string.headline_go_gallery_see, subtitle));
                mSeeTv.setVisibility(View.VISIBLE);
            } else {
                DLTaskInfo newTask = new DLTaskInfo();
                newTask.tag = mDelegate.getVideoMiniData().getDownloadTag();
                newTask.initalizeUrl(mDelegate.getVideoMiniData().srtEngVideo);
                newTask.setFilePath(PathUtil.getMediaPath(getContext()));
                newTask.setFileName(filename);
                newTask.setDListener(new SDListener(newTask, filename));

                mDLManager.addDownloadTask(newTask);
            }
        } else {
            if (dlTaskInfo.fileName.equals(filename)) {
                if (dlTaskInfo.isPausing() || dlTaskInfo.isError()) {
                    dlTaskInfo.setDListener(new SDListener(dlTaskInfo, filename));
                    mDLManager.resumeTask(dlTaskInfo);
                }
            }
        }
    }

    /**
     * Logged-in users toggle the favorite. With no record, one is built with category
     * "smallvideojp" for "jp" and "smallvideo" otherwise, stamped with the current time formatted
     * by Constant.SDF. An existing record flips its flag between "1" and "0". Either way it is
     * saved, then the icon and the toast follow isCollected after the change.
     */
    private void clickCollect(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            int userId = IyuUserManager.getInstance().getUserId();

            if (favorPart == null) {
                String lastCategory = "jp".equals(mDelegate.getLang()) ? "smallvideojp" : "smallvideo";
                favorPart = HeadlineTransformUtils.toFavorPart(mDelegate.getVideoMiniData(),
                        lastCategory, String.valueOf(userId),
                        "0", "1", Constant.SDF.format(new Date()));
            } else {
                // Any flag other than "1", including null, becomes "1".
                if ("1".equals(favorPart.getFlag())) {
                    favorPart.setFlag("0");
                } else {
                    favorPart.setFlag("1");
                }

                // synflg is set to "0" on every toggle.
                favorPart.setSynflg("0");
            }

            mFavorDBManager.saveBasicHDsFavorPart(favorPart);
            setupCollectViews();
            String hint = isCollected() ? getContext().getString(R.string.headline_collect_finished) :
                    getContext().getString(R.string.headline_collect_cancelled);
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.headline_please_sign_in,
                    Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * Dismisses before the VIP check, so the sheet closes even when the check fails; type 1 is
     * sent from the foreign-only PDF button.
     */
    private void clickExportForeignPdf(View view) {
        dismiss();

        checkVIPThenRun(new Runnable() {
            @Override
            public void run() {
                mDelegate.loadPdfPath(mDelegate.getVideoMiniData().id, 1);
            }
        });
    }

    /**
     * Type 0 is sent from the foreign-plus-Chinese PDF button.
     */
    private void clickExportForeignZhPdf(View view) {
        dismiss();

        checkVIPThenRun(new Runnable() {
            @Override
            public void run() {
                mDelegate.loadPdfPath(mDelegate.getVideoMiniData().id, 0);
            }
        });
    }

    private boolean isAllViewExist() {
        return mSeeTv != null &&
                mDownloadingTv != null &&
                mVideoDownIv != null &&
                mZhVideoDownIv != null &&
                mForeignVideoDownIv != null;
    }

    /**
     * True only when a record exists and its flag is exactly "1".
     */
    private boolean isCollected() {
        return favorPart != null && "1".equals(favorPart.getFlag());
    }

    private void setupCollectViews() {
        mCollectIv.setImageResource(
                isCollected() ?
                        R.drawable.headline_ic_video_mini_collected :
                        R.drawable.headline_ic_video_mini_collect);
    }

    /**
     * The "jp" language switches the foreign PDF icon and both labels to the Japanese versions;
     * any other value uses English.
     */
    private void setupPdfViews() {
        boolean isJp = "jp".equals(mDelegate.getLang());
        mExportForeignPdfIv.setImageResource(isJp ?
                R.drawable.headline_ic_video_mini_export_pdf_jp :
                R.drawable.headline_ic_video_mini_export_pdf_en);
        mExportForeignPdfTv.setText(isJp ?
                R.string.headline_pdf_export_jp_p :
                R.string.headline_pdf_export_en_p);
        mExportForeignZhPdfTv.setText(isJp ?
                R.string.headline_pdf_export_jp_ch_p :
                R.string.headline_pdf_export_en_ch_p);
    }

    /**
     * Rebuilds the download area from the tag's current task. The variant that the task belongs to
     * is set from the task's state; the other two variants are checked against the gallery.
     * Example: a task "abc_zh_.mp4" that is downloading sets the foreign and plain icons from the
     * gallery, shows the Chinese label with its percent and reattaches a listener. The Chinese
     * icon keeps its layout default until the task is completed.
     */
    private void setupDownloadViews() {
        mSeeTv.setVisibility(View.GONE);
        mForeignVideoDownTv.setText("jp".equals(mDelegate.getLang()) ?
                R.string.headline_jp_subtitle_video :
                R.string.headline_en_subtitle_video);

        String tag = mDelegate.getVideoMiniData().getDownloadTag();

        DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(tag);
        if (dlTaskInfo != null) {
            // "_zh_" is tested before "_en_"; a name with neither counts as the plain variant.
            if (dlTaskInfo.fileName.contains(ZH_SUFFIX)) {
                setForeignVideoIv(checkInSystemGallery(makeFileName(tag, EN_SUFFIX)));
                setVideoIv(checkInSystemGallery(makeFileName(tag, EMPTY_SUFFIX)));
            } else if (dlTaskInfo.fileName.contains(EN_SUFFIX)) {
                setZhVideoIv(checkInSystemGallery(makeFileName(tag, ZH_SUFFIX)));
                setVideoIv(checkInSystemGallery(makeFileName(tag, EMPTY_SUFFIX)));
            } else {
                // empty suffix, check zh/en
                setZhVideoIv(checkInSystemGallery(makeFileName(tag, ZH_SUFFIX)));
                setForeignVideoIv(checkInSystemGallery(makeFileName(tag, EN_SUFFIX)));
            }

            // Only active tasks get a listener here; paused or failed tasks get one when their
            // button is clicked and they are resumed.
            if (dlTaskInfo.isInit() || dlTaskInfo.isWaiting() || dlTaskInfo.isPreparing() || dlTaskInfo.isDownloading()) {
                mDownloadingTv.setVisibility(View.VISIBLE);
                setDownloadingTvWithPercent(dlTaskInfo.fileName, dlTaskInfo.getCurrentPercentage());
                dlTaskInfo.setDListener(new SDListener(dlTaskInfo, dlTaskInfo.fileName));
            } else if (dlTaskInfo.isPausing() || dlTaskInfo.isError()) {
                mDownloadingTv.setVisibility(View.VISIBLE);
                setDownloadingTvWithPercent(dlTaskInfo.fileName, dlTaskInfo.getCurrentPercentage());
            } else if (dlTaskInfo.isCompleted()) {
                mDownloadingTv.setVisibility(View.GONE);
                if (dlTaskInfo.fileName.contains(ZH_SUFFIX)) {
                    setZhVideoIv(true);
                } else if (dlTaskInfo.fileName.contains(EN_SUFFIX)) {
                    setForeignVideoIv(true);
                } else {
                    setVideoIv(true);
                }
            }
        } else {
            // no task for tag exists.
            Timber.i("no task for %s exists", tag);

            // With no task, all three icons come from the gallery check alone.
            mDownloadingTv.setVisibility(View.GONE);

            setZhVideoIv(checkInSystemGallery(makeFileName(tag, ZH_SUFFIX)));
            setForeignVideoIv(checkInSystemGallery(makeFileName(tag, EN_SUFFIX)));
            setVideoIv(checkInSystemGallery(makeFileName(tag, EMPTY_SUFFIX)));
        }
    }

    /**
     * Picks the subtitle label from the file name suffix, formats it with the percent and moves
     * the progress background; example: 45 gives a ratio of 0.45.
     */
    private void setDownloadingTvWithPercent(String filename, int percent) {
        String subtitle;

        if (filename.contains(ZH_SUFFIX)) {
            subtitle = getContext().getString(R.string.headline_zh_subtitle_video);
        } else if (filename.contains(EN_SUFFIX)) {
            if ("jp".equals(mDelegate.getLang())) {
                subtitle = getContext().getString(R.string.headline_jp_subtitle_video);
            } else {
                subtitle = getContext().getString(R.string.headline_en_subtitle_video);
            }
        } else {
            subtitle = getContext().getString(R.string.headline_no_subtitle_video);
        }

        mDownloadingTv.setText(getContext().getString(R.string.headline_video_downloading_info, subtitle, percent));
        RectangleProgressDrawable drawable = (RectangleProgressDrawable) mDownloadingTv.getBackground();
        // Float division, so values from 0 to 100 map to 0.0 to 1.0 instead of being truncated to
        // 0 or 1.
        drawable.setProgressRatioPosition(percent / 100F);
    }

    private void setVideoIv(boolean downloaded) {
        if (downloaded) {
            mVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_downloaded);
        } else {
            mVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_undownload);
        }
    }

    private void setZhVideoIv(boolean downloaded) {
        if (downloaded) {
            mZhVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_zh_downloaded);
        } else {
            mZhVideoDownIv.setImageResource(R.drawable.headline_ic_video_mini_zh_undownload);
        }
    }

    /**
     * The icon pair depends on the language as well as the downloaded state.
     */
    private void setForeignVideoIv(boolean downloaded) {
        if (downloaded) {
            mForeignVideoDownIv.setImageResource("jp".equals(mDelegate.getLang()) ?
                    R.drawable.headline_ic_video_mini_jp_downloaded :
                    R.drawable.headline_ic_video_mini_en_downloaded);
        } else {
            mForeignVideoDownIv.setImageResource("jp".equals(mDelegate.getLang()) ?
                    R.drawable.headline_ic_video_mini_jp_undownload :
                    R.drawable.headline_ic_video_mini_en_undownload);
        }
    }

    /**
     * Example: "abc" and "_zh_" give "abc_zh_.mp4"; this is both the download file name and the
     * MediaStore display name that is looked up.
     */
    private String makeFileName(String tag, String suffix) {
        return tag + suffix + ".mp4";
    }

    // 只有系统 gallery 里面有才算已经下载。
    private boolean checkInSystemGallery(String displayName) {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DISPLAY_NAME + " = ?",
                new String[]{displayName}, null);

        if (cursor != null) {
            Timber.i("check %s in system gallery cursor count: %s",
                    displayName, cursor.getCount());

            boolean exist = cursor.getCount() > 0;
            cursor.close();

            return exist;
        } else {
            Timber.i("cursor is null");
        }

        return false;
    }

    /**
     * Returns the _ID of the first row with this display name, or 0 when nothing matches or the
     * cursor is null; the cursor is closed on both paths. String.valueOf turns a null name into
     * the text "null".
     */
    private long getFileIdInMediaStore(String displayName) {
        Cursor cursor = getContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DISPLAY_NAME + " = ?",
                new String[]{String.valueOf(displayName)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            long id = cursor.getLong(columnIndex);
            cursor.close();

            return id;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            Timber.i("get file %s id in mediaStore cursor is null", displayName);
        }

        return 0;
    }

    /**
     * Source of the dialog's data: the video record, the language ("jp" switches the labels and
     * icons) and the handler that loads PDFs by video id and type.
     */
    public interface ActionDelegate {
        VideoMiniData getVideoMiniData();

        String getLang();

        void loadPdfPath(String id, int type);
    }

    /**
     * Bound to one task and to the file name chosen when it was attached; the callbacks use this
     * stored name rather than the name the callback receives.
     */
    private class SDListener extends SimpleDListener {

        private final DLTaskInfo task;
        private final String fileName;

        public SDListener(DLTaskInfo dlTaskInfo, String fileName) {
            task = dlTaskInfo;
            this.fileName = fileName;
        }

        @Override
        public void onStart(String urlStr, String fileName, int fileLength) {
            mSeeTv.setVisibility(View.GONE);
            mDownloadingTv.setVisibility(View.VISIBLE);
            // A new start hides the "see" label and resets the displayed progress to 0.
            setDownloadingTvWithPercent(this.fileName, 0);
        }

        @Override
        public void onProgress(int progress) {
            // Reads the task's own percentage instead of the raw progress argument.
            setDownloadingTvWithPercent(this.fileName, task.getCurrentPercentage());
        }

        /**
         * Copies the finished file into the gallery, then switches the sheet from progress to
         * "see" and marks the variant downloaded; it returns early when there is no context.
         */
        @Override
        public void onFinish(File file) {
            if (getContext() == null) {
                return;
            }

            // copy the downloaded file into the system gallery (DCIM)
            ContentValues values = new ContentValues();
            // This display name is what checkInSystemGallery and getFileIdInMediaStore later
            // match.
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Video.Media.MIME_TYPE, MIME_TYPE);
            // From Android Q the relative path places the file in DCIM; older versions get an
            // absolute DATA path under external storage DCIM.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_DCIM);
            } else {
                values.put(MediaStore.Video.Media.DATA,
                        Environment.getExternalStorageDirectory().getPath()
                                + "/"
                                + Environment.DIRECTORY_DCIM
                                + "/"
                                + fileName);
            }

            Uri uri = getContext().getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // When the insert returns null, nothing is copied and the views stay unchanged.
            if (uri != null) {
                try (OutputStream os = getContext().getContentResolver().openOutputStream(uri);
                     FileInputStream fis = new FileInputStream(file)) {
                    // Streams from the downloaded file into the MediaStore output stream through a
                    // channel.
                    fis.getChannel()
                            .transferTo(0, file.length(), Channels.newChannel(os));
                    // Reached only when opening and copying did not throw; after an IOException
                    // the task is not cancelled and the views are not updated.
                    mDLManager.cancelTask(task, true);

                    mDownloadingTv.setVisibility(View.GONE);
                    mSeeTv.setVisibility(View.VISIBLE);

                    // Suffix checks keep the same order as elsewhere (Chinese, then foreign, then
                    // plain), so the label and icon match the variant that was downloaded.
                    if (fileName.contains(ZH_SUFFIX)) {
                        clickOrFinishFilename = fileName;
                        String subtitle = getContext().getString(
                                R.string.headline_zh_subtitle_video);
                        mSeeTv.setText(getContext().getString(
                                R.string.headline_go_gallery_see, subtitle));
                        setZhVideoIv(true);
                    } else if (fileName.contains(EN_SUFFIX)) {
                        clickOrFinishFilename = fileName;
                        String subtitle;
                        if ("jp".equals(mDelegate.getLang())) {
                            subtitle = getContext().getString(
                                    R.string.headline_jp_subtitle_video);
                        } else {
                            subtitle = getContext().getString(
                                    R.string.headline_en_subtitle_video);
                        }
                        mSeeTv.setText(getContext().getString(
                                R.string.headline_go_gallery_see, subtitle));
                        setForeignVideoIv(true);
                    } else {
                        clickOrFinishFilename = fileName;
                        String subtitle = getContext().getString(
                                R.string.headline_no_subtitle_video);
                        mSeeTv.setText(getContext().getString(
                                R.string.headline_go_gallery_see, subtitle));
                        setVideoIv(true);
                    }
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
        }
    }
}
