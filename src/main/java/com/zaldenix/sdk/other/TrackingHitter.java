/*
 * Sends fire-and-forget HTTP requests to tracking URLs and logs how each one ends. Each public
 * fire method null-checks its input and builds a DownloadTask listener. That listener counts a hit
 * as successful only when the response code is 200 and fetchBody can decode the body. The method
 * then posts a Runnable to the main looper, which hands the request to ExecutorHolder.executeTask;
 * the map-taking variants first flatten their map with concatenateParams. A user-agent string is
 * cached in a static field, filled once by setUserAgent from a WebView and read through
 * getUserAgent.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youdao.sdk.nativeads.BrandTrackerMgr;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

/**
 * Hits tracking urls.
 */
public class TrackingHitter {
	/**
	 * Shared by all callers and guarded by the class lock through the two synchronized accessors;
	 * it stays null until setUserAgent has run.
	 */
	private static String sUserAgent;
	/**
	 * Hits each of the {@code urls} endpoints.
	 *
	 * @param urls     urls
	 * @param context context
	 */
	public static void fireTrackingUrls(final Iterable<String> urls, final Context context) {
		// Either argument being null makes the call a silent no-op, so nothing is queued and
		// nothing is logged.
		if (null == urls || null == context) {
			return;
		}

		// A null response or any status other than 200 goes to the outer else branch; a 200 whose
		// body fetchBody cannot decode is logged separately as a failure.
		final DownloadTask.DownloadTaskListener taskListener = new DownloadTask.DownloadTaskListener() {
			@Override
			public void onTaskFinished(String url, HttpResponse response) {
				if (null != response && 200 == response.getResponseCode()) {
					String result = TrackingHitter.fetchBody(response);
					if (null != result) {
						Timber.i("Successfully hit tracking endpoint: %s", url);
					} else {
						Timber.w("Failed to hit tracking endpoint: %s", url);
					}
				}else{
					Timber.i("Failed to hit tracking endpoint: %s", url);
				}
			}
		};
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Each URL is handled on its own, so a URL that makes new URL throw is logged
				// inside the try and the loop moves on to the next one.
				for(String url : urls){
					try {
						Timber.i("url : %s", url);
						ExecutorHolder.executeTask(new DownloadTask(taskListener), new URL(url));
					} catch (Exception e) {
						e.printStackTrace();
						Timber.e("Failed to hit tracking endpoint: %s", url);
					}
				}
			}
		};
		// The loop runs later on the main thread, after this method has returned, so the caller's
		// urls are iterated at that later time.
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Hits the {@code url} endpoint.
	 *
	 * @param url     url
	 * @param context context
	 */
	public static void fireTrackingUrl(String url, Context context) {
		// A null url passes through the one-element list and is caught and logged as a failure
		// inside the posted loop.
		fireTrackingUrls(Arrays.asList(url), context);
	}

	/**
	 * Hits the {@code url} endpoint with {@code paramsMap}.
	 *
	 * @param url      url
	 * @param context  context
	 * @param paramsMap params
	 */
	public static void fireTrackingUrlWithParams(final String url, Context context, final Map<String, String> paramsMap) {
		if (null == url || null == context) {
			return;
		}

		final DownloadTask.DownloadTaskListener taskListener = new DownloadTask.DownloadTaskListener() {

			@Override
			public void onTaskFinished(String url, HttpResponse response) {
				if (null != response && 200 == response.getResponseCode()) {
					String result = TrackingHitter.fetchBody(response);
					if (null != result) {
						Timber.i("Successfully hit tracking endpoint: %s", url);
					} else {
						Timber.w("Failed to hit tracking endpoint: %s", url);
					}
				} else {
					Timber.w("Failed to hit tracking endpoint: %s", url);
				}
			}
		};

		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					// For a null or empty map this is null, and that null is passed on to
					// executeTask unchanged.
					String paramUrl = concatenateParams(paramsMap);
					ExecutorHolder.executeTask(new DownloadTask(taskListener), new URL(url), paramUrl);
				} catch (Exception e) {
					Timber.w("Failed to hit tracking endpoint: %s", url);
				}
			}
		};
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Hits the {@code url} endpoint with {@code params} and clears the
	 * impression cache on success.
	 *
	 * @param url      url
	 * @param context  context
	 * @param params params
	 */
	public static void fireImpressionTracking(final String url, final Context context, final Map<String, String> params) {
		if (null == url || null == context) {
			return;
		}
		final DownloadTask.DownloadTaskListener taskListener = new DownloadTask.DownloadTaskListener() {
			@Override
			public void onTaskFinished(String url, HttpResponse response) {
				if (null != response && 200 == response.getResponseCode()) {
					String result = TrackingHitter.fetchBody(response);
					if (null != result) {
						// This runs only on a 200 with a decodable body, so a failed impression
						// hit leaves the cache as it was.
						BrandTrackerMgr.getInstance().clearImpressionCache(context);
						Timber.i("Successfully hit tracking endpoint: %s", url);
					} else {
						Timber.w("Failed to hit tracking endpoint: %s", url);
					}
				} else {
					Timber.w("Failed to hit tracking endpoint: %s", url);
				}
			}
		};
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					String paramUrl = concatenateParams(params);
					ExecutorHolder.executeTask(new DownloadTask(taskListener), new URL(url), paramUrl);
				} catch (Exception e) {
					Timber.e("Failed to hit tracking endpoint: %s", url);
					Timber.e(e);
				}
			}
		};
		new Handler(Looper.getMainLooper()).post(task);
	}

	/**
	 * Joins entries whose key and value are both non-null as key=value pairs separated by '&',
	 * percent-encoding only the values with Uri.encode. For example, {"a":"x y","b":"1"} in that
	 * iteration order gives "a=x%20y&b=1". A null or empty map returns null; a map whose entries
	 * are all skipped returns an empty string.
	 */
	private static String concatenateParams(Map<String, String> params) {
		if (null == params || 0 == params.size()) {
			return null;
		}
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			if (null == key || null == value) {
				continue;
			}
			builder.append(key + "=" + Uri.encode(value) + "&");
		}
		String paramUrl = builder.toString();
		// Drops the trailing '&' left by the last pair; the guard skips the substring call when
		// nothing was appended.
		if(!TextUtils.isEmpty(paramUrl )){
			paramUrl=paramUrl .substring(0, paramUrl .length() - 1);
		}
		return paramUrl ;
	}


	public static synchronized String getUserAgent() {
		return sUserAgent;
	}
	/**
	 * Only a call that finds the field empty creates a WebView, so later calls only log the cached
	 * value.
	 */
	public static synchronized void setUserAgent(Context context){
		String result;
		Timber.i("current user agent : %s", sUserAgent);
		if(TextUtils.isEmpty(sUserAgent)){
			try {
				sUserAgent = new WebView(context).getSettings().getUserAgentString();
			}catch (Exception exception){
				Timber.e(exception);
				// This fallback is used whenever creating the WebView or reading its settings
				// throws.
				sUserAgent = "Mozilla/4.0";
			}finally {
				result = sUserAgent;
				Timber.i("set User Agent result : %s", result);
			}
		}
	}


	/**
	 * Returns null for a null response or when decoding throws, which also covers a null body; the
	 * listeners treat that null as a failed hit.
	 */
	public static String fetchBody(HttpResponse response) {
		if (null == response) {
			return null;
		}
		try {
			return new String(response.getBody(), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
