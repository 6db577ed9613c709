package com.zalvilin.learning;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.utils.Utils;
import com.zalvilin.widget.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shows the image of a post ("ImageUrl") full screen, to be zoomed with two fingers and moved with
 * one. The header carries the post's file name. The time spent here is added to the
 * "sessionTimeforZoomInZoomOut" the caller passed (milliseconds) and returned with RESULT_OK, so
 * the post screen can count it as viewing time.
 */
public class ZoomInZoomOut extends BaseActivity {

	private TouchImageView imageView;
	private ProgressBar progressBar;
	private TextView noImageText;
	private long sessionTimeforZoomInZoomOut = 0;
	private long startTime;

	// Picasso keeps only a weak reference to its target, so the screen holds it.
	private final Target imageTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			progressBar.setVisibility(View.GONE);
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			progressBar.setVisibility(View.GONE);
			noImageText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			progressBar.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_in_zoom_out);
		Intent intent = getIntent();
		String fileName = intent.getStringExtra("fileName");
		// A missing, empty or blank name falls back to the screen title from resources, so the
		// header never shows an empty title.
		if (fileName == null || fileName.trim().equalsIgnoreCase("")) {
			fileName = getResources().getString(R.string.zoom_in_zoom_out_title);
		}
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this, fileName, false);
		// Defaults to 0 when the caller sends none, so the returned total is then only this
		// screen's time.
		sessionTimeforZoomInZoomOut = intent.getLongExtra("sessionTimeforZoomInZoomOut", 0);

		imageView = (TouchImageView) findViewById(R.id.iv_zoom_image);
		progressBar = (ProgressBar) findViewById(R.id.zoom_progress);
		noImageText = (TextView) findViewById(R.id.tv_zoom_no_image);

		String imageUrl = intent.getStringExtra("ImageUrl");
		// With no usable URL nothing is loaded and only the no-image text is shown.
		if (imageUrl == null || imageUrl.trim().equalsIgnoreCase("")) {
			noImageText.setVisibility(View.VISIBLE);
		} else {
			if (!ConnectionStatus.isInternetOn(this)) {
				// The image may still come from Picasso's cache.
				Utils.noInternetConnection(this);
			}
			Singleton.getReferenceProvider(this).getPicasso(this).load(imageUrl.trim()).into(imageTarget);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Timing restarts on every resume, so time spent in the background is never counted.
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each visible stretch is added on pause. For example, 3000 ms, then 2000 ms after coming
		// back from the background, adds 5000 ms to the passed value.
		sessionTimeforZoomInZoomOut += System.currentTimeMillis() - startTime;
	}

	@Override
	public void onBackPressed() {
		// The current stretch is not yet in the total, because onPause runs after the back press.
		// For example, 5000 passed in plus 3000 visible returns 8000.
		long timeOnScreen = System.currentTimeMillis() - startTime;
		Intent returnIntent = new Intent();
		returnIntent.putExtra("sessionTimeforZoomInZoomOut", sessionTimeforZoomInZoomOut + timeOnScreen);
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}
}
