/*
 * Passes the page loads of Html746's WebView back to the activity. The progress indicator shows
 * when a load starts and hides when it ends. loaded is set true on the first finished page and is
 * never reset here.
 */
package com.mivorio.dev4168.app7998;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of Html746: the progress indicator shows while a page loads.
 */
final class Html746WebClient extends WebViewClient {
	private final Html746 activity;

	Html746WebClient(Html746 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProgress();
		activity.loaded = true;
	}
}
