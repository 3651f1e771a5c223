/*
 * Shows a pack's course document in a WebView once two conditions meet: the page is visible, and a
 * matching PDFStuffLoadedEvent has supplied the purchase flag and built the URL. Either
 * setUserVisibleHint or the sticky event can come last, so both run the same check. A purchased
 * pack, or a true Util.isVipFree(), loads through checkAndLoad; otherwise a
 * ShowPurchaseDialogEvent is posted on InfoBus. Loading is skipped once the WebView client reports
 * that a page has started.
 */
package com.zaldenix.imooclib.ui.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldenix.imooclib.R;
import com.zaldenix.module.commonvar.CommonVars;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 描述:       展示课件
 */
public class PDFFragment extends Fragment {

    WebView mWebView;

    private int mPackId;
    private int mOwnerId;

    private final EventBus mInfoBus = InfoBus.BUS;

    /**
     * True only after onCreate has read the arguments; until then setUserVisibleHint only logs.
     */
    private boolean mInfoReady = false;
    /**
     * Stays empty until the matching event arrives, and checkAndLoad treats an empty value as
     * nothing to load.
     */
    private String mUrl = "";

    private boolean mPurchased = false;
    /**
     * Set by WVC.onPageStarted, not by the loadUrl call itself, and reset in onDestroy.
     */
    private boolean mLoadPageStarted = false;

    public static Bundle buildArguments(int packId, int ownerId) {
        Bundle arguments = new Bundle();
        arguments.putInt("pack_id", packId);
        arguments.putInt("owner_id", ownerId);
        return arguments;
    }

    public static PDFFragment newInstance(Bundle args) {
        PDFFragment fragment = new PDFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPackId = args.getInt("pack_id");
            mOwnerId = args.getInt("owner_id");
            mInfoReady = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_pdf, container, false);
        mWebView = view.findViewById(R.id.webView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WVC());
        mWebView.setWebChromeClient(new WebChromeClient());

        // Registering here can replay a stored sticky PDFStuffLoadedEvent at once, so mWebView has
        // to be set up before this line.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInfoBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInfoReady = false;
        mLoadPageStarted = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Takes the same decision as onEvent, for the case where the page becomes visible after
        // the event was handled.
        if (getUserVisibleHint()) {
            if (mInfoReady) {
                if (mPurchased || Util.isVipFree()) {
                    checkAndLoad();
                } else {
                    Timber.i("show not purchased dialog");
                    mInfoBus.post(new ShowPurchaseDialogEvent());
                }
            } else {
                Timber.i("info is not ready yet");
            }
        } else {
            Timber.i("fragment not visible");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PDFStuffLoadedEvent event) {
        // 首先判断packId
        if (event.packId == mPackId) {
            Timber.i("On PDFStuffLoadedEvent for current packId: %s", mPackId);
            // The sticky event is consumed so that the next registration does not replay it.
            mInfoBus.removeStickyEvent(event);
            mPurchased = event.purchased;

            // Example: ownerId 7 and packId 42 give pdf1.html?ownerid=7&ocid=42&titleid=42 on the
            // static3 host of the common domain; packId fills both ocid and titleid.
            mUrl = "http://static3." + CommonVars.domain + "/resource/pdf1.html?ownerid=" + mOwnerId + "&ocid=" + mPackId +
                    "&titleid=" + mPackId;
            if (getUserVisibleHint()) {
                if (mPurchased || Util.isVipFree()) {
                    checkAndLoad();
                } else {
                    Timber.i("Not purchased, show the purchase dialog");
                    mInfoBus.post(new ShowPurchaseDialogEvent());
                }
            } else {
                Timber.w("not visible while pdf stuff loaded event is received!");
            }
        } else {
            Timber.i("On PDFStuffLoadedEvent with packId: %s but current packId is: %s", event.packId, mPackId);
        }
    }

    private void checkAndLoad() {
        Timber.i("check and load one time");
        // Keeps the page from loading twice when it becomes visible again after it has started; an
        // empty mUrl means the event has not arrived yet.
        if (mLoadPageStarted) {
            Timber.i("pdf web page is already loaded");
        } else if (TextUtils.isEmpty(mUrl)) {
            Timber.w("url is empty, nothing to load");
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Only records that a page started loading, and leaves every other WebViewClient behaviour at
     * its default.
     */
    private class WVC extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadPageStarted = true;
        }
    }
}
