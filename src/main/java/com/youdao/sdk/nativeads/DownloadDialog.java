/*
 * Shows a bottom-anchored dialog with a downloadable app's name, developer, icon and optional
 * version, plus links to its permission and privacy pages. onCreate sets the layout and the window
 * size, then initView binds the views from the DownloadAppInfo given to the constructor. Tapping
 * permission or privacy opens the browser. The download button runs a listener supplied from
 * outside, and a tap on the close icon dismisses the dialog.
 */
package com.youdao.sdk.nativeads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.R;
import com.youdao.sdk.common.YouDaoBrowser;

import java.util.Collections;
import java.util.Map;

public class DownloadDialog extends Dialog implements View.OnClickListener {

    private final DownloadAppInfo mDownloadAppInfo;

    /**
     * Must be set before the dialog is first created, because initView attaches it to the button
     * only then.
     */
    private View.OnClickListener mDownloadClickListener;

    public DownloadDialog(Context context, DownloadAppInfo downloadAppInfo) {
        super(context, R.style.YoudaoAdDownloadDialog);
        mDownloadAppInfo = downloadAppInfo;
    }

    private void initView() {
        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.permission_tv).setOnClickListener(this);
        findViewById(R.id.privacy_tv).setOnClickListener(this);
        // The download button is not routed through onClick, so it does not dismiss the dialog
        // unless the supplied listener does; a null listener leaves the button with no handler.
        findViewById(R.id.download_tv).setOnClickListener(mDownloadClickListener);

        ((TextView) findViewById(R.id.app_name_tv)).setText(mDownloadAppInfo.getAppTitle());
        ((TextView) findViewById(R.id.developer_tv)).setText(getContext().getResources().getString(R.string.youdao_adsdk_download_app_developer, mDownloadAppInfo.getDeveloperName()));
        final ImageView iconImageView = (ImageView)findViewById(R.id.icon_iv);
        loadImage(mDownloadAppInfo.getAppIcon(), iconImageView);

        TextView verSionTv = (TextView) findViewById(R.id.download_app_version_tv);
        // An empty version hides the row with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(mDownloadAppInfo.getAppVersion())) {
            verSionTv.setVisibility(View.INVISIBLE);
        }else{
            verSionTv.setVisibility(View.VISIBLE);
            verSionTv.setText(getContext().getResources().getString(R.string.youdao_adsdk_download_app_version, mDownloadAppInfo.getAppVersion()));
        }
    }

    /**
     * Loads the icon asynchronously; on failure the view keeps whatever image the layout gave it.
     */
    private void loadImage(final String url, final ImageView imageView) {
        ImageService.get(getContext(),
                Collections.singletonList(url),
                new ImageService.ImageServiceListener() {
                    
                    @Override
                    public void onSuccess(Map<String, Bitmap> bitmaps) {
                        Bitmap bitmap = bitmaps.get(url);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon reaches the dismiss branch, because it is the only other view
        // registered with this listener.
        if (v.getId() == R.id.permission_tv) {
            YouDaoBrowser.open(getContext(), mDownloadAppInfo.getAppPermission());
        } else if (v.getId() == R.id.privacy_tv) {
            YouDaoBrowser.open(getContext(), mDownloadAppInfo.getPrivacyPolicy());
        }else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.youdao_adsdk_dialog_download);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window fills the screen width, takes its content's height and sits at the bottom
        // edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        initView();
    }

    public void setDownloadClickListener(View.OnClickListener downloadClickListener) {
        this.mDownloadClickListener = downloadClickListener;
    }
}
