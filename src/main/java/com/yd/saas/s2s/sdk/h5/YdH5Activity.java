/*
 * Shows a web page under a 40dp header holding back, close and refresh icons. Callers start it
 * through either launch overload, which puts the URL, and optionally a flag and a bundle, into the
 * intent. onCreate builds the views, reads those extras, attaches the JavaScript bridge only for
 * the spread flag, loads the URL and sends any download to an external browsable intent.
 * initButtons must run before setClickListeners, because the listeners are set on the button
 * fields it creates.
 */
package com.yd.saas.s2s.sdk.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;
import com.yd.saas.s2s.sdk.util.ImageUtil;

import timber.log.Timber;

/**
 * 自定义WebView界面
 *
 */
public class YdH5Activity extends AppCompatActivity {

    private String url;
    private SignUrlWebView webView;
    /**
     * Flag value that makes initJsBridge register the bridge; the check uses TextUtils.equals, so
     * a missing flag never matches.
     */
    public static String FLAG_SPREAD = "SPREAD";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, YdH5Activity.class);
        intent.putExtra("url", url);
        // A non-Activity context has no task of its own to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String flag, Bundle bundle) {
        Intent intent = new Intent(context, YdH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag",flag);
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null bundle is simply left out, and initJsBridge then skips the bridge even when the
        // flag matches.
        if (null != bundle){
            intent.putExtra("extra", bundle);
        }
        context.startActivity(intent);
    }

    private ImageView backButton;
    private ImageView closeButton;
    private ImageView refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout linearParentLayout = new LinearLayout(this);
        linearParentLayout.setOrientation(LinearLayout.VERTICAL);
        linearParentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout headerLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(40));
        headerLayout.setLayoutParams(layoutParams);

        initButtons(headerLayout);

        setClickListeners();

        webView = new SignUrlWebView(this);

        // MATCH_PARENT height inside the vertical layout lets the web view take all the space
        // below the header.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(webViewParams);
        // Remote debugging of web content is enabled only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        linearParentLayout.removeAllViews();
        linearParentLayout.addView(headerLayout);
        linearParentLayout.addView(webView);
        setContentView(linearParentLayout);

        // The starting URL is kept so the back button can tell when the page has returned to it.
        url = getIntent().getStringExtra("url");
        // The bridge is added before loadUrl, so the injected object is already visible to the
        // first page that loads.
        initJsBridge();
        Timber.d("url: %s",url);

        // With an empty or missing URL nothing is loaded, but the header buttons still work.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        setupDownloadListener();
    }

    private void initJsBridge() {
        String flag = getIntent().getStringExtra("flag");
        // The page sees the bridge as YDJSApi only when the flag is FLAG_SPREAD and the extra
        // bundle exists; mid is taken from the bundle's "mid" key and may be null.
        if (TextUtils.equals(flag, FLAG_SPREAD)){
            Bundle bundle = getIntent().getBundleExtra("extra");
            if (null == bundle){
                return;
            }
            String mid = bundle.getString("mid");
            webView.addJavascriptInterface(new SpreadJSBridge(this, webView, mid),
                    "YDJSApi");
        }
    }

    private void setupDownloadListener() {
        MyWebViewDownLoadListener myWebViewDownLoadListener = new MyWebViewDownLoadListener();
        webView.setDownloadListener(myWebViewDownLoadListener);
    }

    class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            openExternalUrl(url);
        }
    }

    private void setClickListeners() {
        // Close ignores web history and goes straight to the activity's back handling.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YdH5Activity.this.onBackPressed();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView != null) {
                    webView.reload();
                }
            }
        });

        // Back walks web history, except on the starting page. Example: load A, follow a link to
        // B, then back returns to A; a second back finds getUrl equal to url and leaves the
        // activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()) {
                    if(webView.getUrl().equals(url)) {
                        YdH5Activity.this.onBackPressed();
                    } else {
                        webView.goBack();
                    }
                } else {
                    YdH5Activity.this.onBackPressed();
                }
            }
        });
    }

    private void initButtons(RelativeLayout headerLayout) {
        // Back is 30x20dp, 10dp from the left edge; close sits 60dp from the left, just past the
        // back icon; refresh is aligned right with a 20dp margin. All three are centred vertically
        // in the header.
        backButton = new ImageView(this);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(30), DeviceUtil.dip2px(20));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(DeviceUtil.dip2px(10), 0, 0, 0);
        backButton.setLayoutParams(backParams);

        closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.setMargins(DeviceUtil.dip2px(60), 0, 0, 0);
        closeButton.setLayoutParams(closeParams);

        refreshButton = new ImageView(this);
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshParams.setMargins(0, 0, DeviceUtil.dip2px(20), 0);
        refreshButton.setLayoutParams(refreshParams);

        // Back and refresh images are read from assets by file name, while close comes from a
        // mipmap resource.
        backButton.setImageBitmap(ImageUtil.getAssetsBitmap(this, "icn_back.png"));
        refreshButton.setImageBitmap(ImageUtil.getAssetsBitmap(this, "icn_refresh.png"));
        closeButton.setImageResource(R.mipmap.yd_sdk_ad_dialog_close);

        headerLayout.addView(backButton);
        headerLayout.addView(closeButton);
        headerLayout.addView(refreshButton);
    }

    private void openExternalUrl(String url) {
        // ACTION_VIEW with CATEGORY_BROWSABLE asks the system for an app that can open the link,
        // such as a browser, so the download happens outside this screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}
