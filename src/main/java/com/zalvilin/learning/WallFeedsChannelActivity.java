package com.zalvilin.learning;

import android.os.Bundle;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.fragments.WallFeedFragment;

/**
 * The wall posts of one channel ("channel") of a wall category ("catogary"), opened from a
 * channel or category name on a post. The channel names on these posts are not clickable, since
 * they would open this same screen again.
 */
public class WallFeedsChannelActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall_feeds_channel);
		String category = getIntent().getStringExtra("catogary");
		String channel = getIntent().getStringExtra("channel");
		// Missing extras become "", so neither the title checks nor the feed get null.
		if (category == null) {
			category = "";
		}
		if (channel == null) {
			channel = "";
		}
		// With both names the channel is the title and the category the subtitle; with only one,
		// that one is the title.
		if (!channel.equalsIgnoreCase("") && !category.equalsIgnoreCase("")) {
			HeaderImplementation.subTitle(getSupportActionBar(), this, channel, category, false);
		} else {
			HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
					channel.equalsIgnoreCase("") ? category : channel, false);
		}
		EduposseApplication.getInstance().trackScreenView("WALL CHANNEL");
		// Only on a fresh start. After recreation the fragment manager restores the feed, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.wall_feeds_channel_container, WallFeedFragment.newInstance(0, category, channel, false, 0))
					.commit();
		}
	}
}
