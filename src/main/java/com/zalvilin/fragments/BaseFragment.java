package com.zalvilin.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown inside the tabbed home. The host activity implements
 * FragmentNavigation, and a fragment opens the next screen of its tab with
 * mFragmentNavigation.pushFragment(..). Outside such a host the field stays null, which is why the
 * callers check it first.
 */
public class BaseFragment extends Fragment {

    FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements FragmentNavigation. This class never clears it.
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);
    }
}
