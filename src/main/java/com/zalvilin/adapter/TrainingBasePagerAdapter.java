package com.zalvilin.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.learning.R;

/**
 * Pages of the trainings tab: 0 registration, 1 ongoing, 2 closed, each a TrainingFragment made
 * with that position. TrainingBaseFragment reaches a page through getItem to scroll it to a
 * training, so getItem hands back the page that is alive in the pager when there is one, and
 * makes a new page only otherwise.
 */
public class TrainingBasePagerAdapter extends FragmentStatePagerAdapter {

    private Context ctx;
    private TrainingFragment[] pages = new TrainingFragment[3];

    public TrainingBasePagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] != null) {
            return pages[position];
        }
        return TrainingFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pages[position] = (TrainingFragment) page;
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages[position] = null;
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return ctx.getResources().getString(R.string.training_base_pager_registration);
        } else if (position == 1) {
            return ctx.getResources().getString(R.string.ongoing);
        }
        return ctx.getResources().getString(R.string.closed);
    }
}
