/*
 * Shows an ad's landing page in a WebView with back, forward, refresh and close buttons.
 * buildIntent packs the URL as an extra, which initWebview loads during onCreate. The
 * WebViewClient subclass keeps loads inside the view only for plain http or https links. It hands
 * store links and other schemes to whichever app resolves them, and closes this screen when one
 * does. Downloads go out as view intents, page events refresh the arrow icons, and progress
 * callbacks drive the window progress bar and title.
 */
package com.zaldenix.ad.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

import timber.log.Timber;

public class AdWebBrowser extends Activity {
	
	private static final String	URL_KEY			= "URL";

	private WebView		mWebview;
	private ImageButton	leftBtn, rightBtn, refreshBtn, closeBtn;
	
	public static Intent buildIntent(Context context, String url) {
		Intent intent = new Intent(context, AdWebBrowser.class);
		intent.putExtra(URL_KEY, url);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up front so the caller receives RESULT_OK however this screen closes, whether by the
		// close button, by back or after a handed-off link.
		setResult(RESULT_OK);
		// Window features must be requested before setContentView, which is why both calls come
		// first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);// 设置窗口进度条

		setContentView(R.layout.ad_activity_browser);

		mWebview = (WebView) this.findViewById(R.id.webview);
		leftBtn = (ImageButton) this.findViewById(R.id.image_button_left);
		rightBtn = (ImageButton) this.findViewById(R.id.image_button_right);
		refreshBtn = (ImageButton) this.findViewById(R.id.image_button_refresh);
		closeBtn = (ImageButton) this.findViewById(R.id.image_button_close);

		initWebview();
		initBottomBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initWebview() {
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		mWebview.loadUrl(getIntent().getStringExtra(URL_KEY));
		mWebview.setWebViewClient(new WebViewClientEx());
		mWebview.setWebChromeClient(new WebChromeClientEx());
		mWebview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads never happen inside the view; the URL is handed to whatever app
				// handles ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AdWebBrowser.this.startActivity(intent);
			}
		});
	}

	private void initBottomBar() {
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps with no history in that direction do nothing.
				if (mWebview.canGoBack())
					mWebview.goBack();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mWebview.canGoForward())
					mWebview.goForward();
			}
		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebview.reload();
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Returns true only when at least one activity resolves the intent; any exception from the
	 * package manager counts as unavailable.
	 */
	private static boolean isIntentAvailable(Context context, final 
			Intent intent) {
		try {
			List<ResolveInfo> list =
					context.getPackageManager().queryIntentActivities(intent, 0);
			return !list.isEmpty();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * The scheme comparison is case-sensitive, so a null URL or an uppercase HTTP scheme gives
	 * false.
	 */
	private static boolean isUrlHttpOrHttps(final String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme);
	}
	
	/**
	 * Matches either store host with any scheme, or the market scheme with any host; for example,
	 * an https link on play.google.com matches by host, and a market: link matches by scheme.
	 */
	private static boolean isUrlMarket(final String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if ("play.google.com".equals(host) || "market.android.com".equals(host)) {
			return true;
		} else if ("market".equals(scheme)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A null URL counts as non-http here and yields true, while an ordinary https page that is not
	 * a store link yields false.
	 */
	private static boolean isUrlMarketOrNonHttp(final String url) {
		return isUrlMarket(url) || !isUrlHttpOrHttps(url);
	}

	private class WebViewClientEx extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String descrip, String failUrl) {
			Toast.makeText(AdWebBrowser.this, "Error : " + descrip, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();// 证书校验失败时取消加载
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself.
			if (url == null) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Timber.i("should override url loading: %s, isMarketOrNonHttp: %s, intent available: %s", url, isUrlMarketOrNonHttp(url), isIntentAvailable(AdWebBrowser.this, intent));
			// Returns true even when no app resolves the intent, so the click is swallowed and the
			// current page stays.
			if (isUrlMarketOrNonHttp(url)) {
				if (isIntentAvailable(AdWebBrowser.this, intent)) {
					startActivity(intent);
					finish();
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Forward is greyed out at every page start, and onPageFinished restores both arrows
			// from the actual history.
			rightBtn.setImageResource(R.drawable.ad_unright_arrow);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			leftBtn.setImageResource(view.canGoBack() ? R.drawable.ad_left_arrow : R.drawable.ad_unleft_arrow);
			rightBtn.setImageResource(view.canGoForward() ? R.drawable.ad_right_arrow : R.drawable.ad_unright_arrow);
		}
	}

	private class WebChromeClientEx extends  WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// The title is reset to Loading... on each update and is replaced by the page URL once
			// progress reaches 100.
			AdWebBrowser.this.setTitle("Loading...");
			// The chrome client reports 0 to 100 while the window progress bar takes 0 to 10000,
			// so 45 becomes 4500.
			AdWebBrowser.this.setProgress(progress * 100);
			if(progress == 100) {
				AdWebBrowser.this.setTitle(view.getUrl());
			}
		}
	}
}
