package com.zalvilin.learning;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalvilin.beans.UserGroupBean;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.fragments.WallFeedFragment;

import java.util.ArrayList;

/**
 * The walls of the user's classes ("beans", the groups the user owns or takes part in), one tab
 * per class, each the WallFeedFragment of that class's audience. "selectedClass" (an lcgrefid)
 * picks the tab shown first; a class tag tapped on a post of this screen moves to that class's
 * tab (moveToTag) instead of opening the screen again.
 */
public class PublisherChannelActivity extends BaseActivity {

	private ViewPager pager;
	/**
	 * Starts empty, so a missing "beans" extra gives a pager with no tabs rather than a null list.
	 */
	private ArrayList<UserGroupBean> groups = new ArrayList<UserGroupBean>();

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall_feeds);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.publisher_channel_title), false);
		EduposseApplication.getInstance().trackScreenView("CLASS FEED");

		ArrayList<UserGroupBean> passedGroups = (ArrayList<UserGroupBean>) getIntent().getSerializableExtra("beans");
		if (passedGroups != null) {
			groups = passedGroups;
		}
		pager = (ViewPager) findViewById(R.id.wall_feeds_pager);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.wall_feeds_tabs);
		// The adapter is set before the tab strip is bound, since the strip takes its count and
		// titles from it.
		pager.setAdapter(new ClassPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		tabs.setTextColor(getResources().getColor(R.color._049FD9));
		tabs.setIndicatorColor(getResources().getColor(R.color._049FD9));
		// Runs after the adapter is set, so setCurrentItem has pages to move to. The -1 default
		// matches no tab unless some class has lcgrefid -1.
		moveToTag(getIntent().getIntExtra("selectedClass", -1));
	}

	/** Shows the tab of the class lcgrefid; an unknown class leaves the tab as it is. */
	public void moveToTag(int lcgrefid) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getLcgrefid() == lcgrefid) {
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	private class ClassPagerAdapter extends FragmentStatePagerAdapter {

		ClassPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may call this again for a page whose fragment it dropped,
			// so pages are rebuilt from groups by index. groups must keep its order while shown.
			return WallFeedFragment.newInstance(position, "", "", true, groups.get(position).getLcgrefid());
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return groups.get(position).getGrpname();
		}
	}
}
