package com.zalvilin.learning;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.WallFeedFragment;

import java.util.ArrayList;

/**
 * The personalised wall: one tab per wall category (the stored categories of the wall's channels,
 * or a single tab of every post when none are stored), each a WallFeedFragment of that category.
 * The feed asks getTabTitle for the category of the tab in front.
 */
public class WallFeedsActivity extends BaseActivity {

	private ViewPager pager;
	private ArrayList<String> categories = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall_feeds);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.wall_feeds_title), false);
		EduposseApplication.getInstance().trackScreenView("WALL CATEGORY");

		categories = new AccessDatabaseTables().getWallFeedsCategories(this);
		// With no stored categories there is one tab whose category is "", which asks the server
		// for the posts of every category.
		if (categories.size() == 0) {
			// "" asks the server for the posts of every category.
			categories.add("");
		}
		pager = (ViewPager) findViewById(R.id.wall_feeds_pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.wall_feeds_tabs);
		pager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		tabs.setTextColor(getResources().getColor(R.color._049FD9));
		tabs.setIndicatorColor(getResources().getColor(R.color._049FD9));
		// The listener is set on the tab strip because the strip registers itself as the pager's
		// page listener.
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				EduposseApplication.getInstance().trackEvent("WALL CATEGORY", "TAB", getTabTitle());
			}
		});
	}

	/** The category of the tab in front. */
	public String getTabTitle() {
		// Valid only after onCreate has set the pager. On the all tab it returns "".
		return categories.get(pager.getCurrentItem());
	}

	/**
	 * The state adapter drops off-screen tab fragments and keeps only their saved state, so many
	 * categories do not keep many feeds in memory.
	 */
	private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		CategoryPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// An empty channel asks for the posts of every channel in the category.
			return WallFeedFragment.newInstance(position, categories.get(position), "", true, 0);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String category = categories.get(position);
			// The empty category gets the all-posts title instead of a blank tab.
			return category.equalsIgnoreCase("") ? getResources().getString(R.string.wall_feeds_all) : category;
		}
	}
}
