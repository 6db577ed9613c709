package com.zalvilin.learning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;

/**
 * Opens the "url" extra inside the app under the app's header; the wall screens use it for the
 * links of a post. The header shows the page title once it is known, and the host name until
 * then.
 */
public class SimpleUrlWebViewWithHeaderActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private View header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_url_web_view_with_header);

		String url = getIntent().getStringExtra("url");
		// A missing extra is treated as empty, so the check below closes the screen.
		if (url == null) {
			url = "";
		}
		url = url.trim();
		// Links in posts are often written without a scheme.
		if (!url.equalsIgnoreCase("") && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		String host = android.net.Uri.parse(url).getHost();
		// The host is null for an empty url, so the header starts with an empty title.
		header = HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, host == null ? "" : host, false);

		webView = (WebView) findViewById(R.id.simple_url_header_web_view);
		progressBar = (ProgressBar) findViewById(R.id.simple_url_header_progress);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom works without the on-screen buttons.
		webView.getSettings().setDisplayZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A blank title is ignored, so the host name stays in the header.
				setHeaderTitle(title);
			}
		});

		// The header is built before this check, so an empty url still has a header while the
		// screen closes.
		if (url.equalsIgnoreCase("")) {
			finish();
			return;
		}
		if (ConnectionStatus.isInternetOn(this)) {
			webView.loadUrl(url);
		} else {
			Utils.noInternetConnection(this);
		}
	}

	/** The header built by HeaderImplementation has the title as its last TextView. */
	private void setHeaderTitle(String title) {
		if (title == null || title.trim().equalsIgnoreCase("") || header == null) {
			return;
		}
		TextView titleView = findLastTextView(header);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * This searches depth first from the last child, so it returns the last TextView in layout
	 * order. It returns the view itself when that is a TextView, and null when there is none.
	 */
	private TextView findLastTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				TextView found = findLastTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
