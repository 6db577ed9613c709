package com.zalvilin.learning;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;

/**
 * Plays a lesson video of the second video provider. The lesson passes only the provider's video
 * code ("videoCode"), which is put into the provider's player page and shown in a web view on a
 * black screen without a title; the player handles full screen and playback itself.
 */
public class VimeoVideoActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_vimeo_video);

		webView = (WebView) findViewById(R.id.vimeo_video_web_view);
		progressBar = (ProgressBar) findViewById(R.id.vimeo_video_progress);

		String videoCode = getIntent().getStringExtra("videoCode");
		// Without a video code there is nothing to play, so the screen closes at once.
		if (videoCode == null || videoCode.trim().equalsIgnoreCase("")) {
			finish();
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Lets the player start without a tap, matching the iframe's autoplay permission.
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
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

		if (ConnectionStatus.isInternetOn(this)) {
			// The player URL string takes the trimmed video code in its one format argument.
			String playerUrl = String.format(getResources().getString(R.string.vimeo_video_player_url), videoCode.trim());
			String html = "<html><body style=\"margin:0;background:#000000;\">"
					+ "<iframe src=\"" + playerUrl + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" "
					+ "allow=\"autoplay; fullscreen\" allowfullscreen></iframe></body></html>";
			// The base URL is the player URL, so the page runs with the player's origin rather
			// than an empty one.
			webView.loadDataWithBaseURL(playerUrl, html, "text/html", "UTF-8", null);
		} else {
			// Offline, the screen stays open on the black page with the notice.
			Utils.noInternetConnection(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			// Pausing the web view stops playback and sound while the screen is in the background.
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Destroyed before super so the player page stops and releases its resources with the
			// screen.
			webView.destroy();
		}
		super.onDestroy();
	}
}
