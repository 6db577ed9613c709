package com.zalvilin.learning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvilin.classes.Singleton;

/**
 * The way from the class wall's header to the lessons: it shows nothing, brings the tabbed home
 * to the front on its in-class resources tab and finishes.
 */
public class NewLessonActivity extends Activity {

	/**
	 * Tab index passed to switchTabsMannually.
	 */
	private static final int TAB_RESOURCES = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity homeScreen = Singleton.getReferenceProvider(this).getHomeScreen();
		// When no home screen is held, or it is another kind of activity, nothing opens and this
		// screen just finishes.
		if (homeScreen instanceof BaseHomeActivity) {
			((BaseHomeActivity) homeScreen).switchTabsMannually(TAB_RESOURCES);
			Intent intent = new Intent(this, BaseHomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses the home instance already in the task and removes
			// the screens above it, so no second home is created.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}
}
