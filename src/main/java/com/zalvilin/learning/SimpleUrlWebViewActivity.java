package com.zalvilin.learning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;

/**
 * Shows the page at the "url" extra full screen, without a header: the target of the "webview-"
 * in-app notification actions. Links followed inside the page stay in this view, and back goes
 * back through the visited pages before it closes the screen.
 */
public class SimpleUrlWebViewActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_simple_url_web_view);
		webView = (WebView) findViewById(R.id.simple_url_web_view);
		progressBar = (ProgressBar) findViewById(R.id.simple_url_progress);

		String url = getIntent().getStringExtra("url");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps it in this view instead of
				// handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
		});

		// With no url, or a blank one, the screen closes before anything loads.
		if (url == null || url.trim().equalsIgnoreCase("")) {
			finish();
			return;
		}
		if (ConnectionStatus.isInternetOn(this)) {
			// Surrounding spaces in the extra are dropped before loading.
			webView.loadUrl(url.trim());
		} else {
			Utils.noInternetConnection(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the pages visited here, and only then closes the screen.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
