package com.zalvilin.classes;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that always takes the same time for a page change, whatever duration ViewPager asks
 * for. Set by reflection as a pager's mScroller, it gives auto-advancing carousels a slow, even
 * slide.
 */
public class FixedSpeedScroller extends Scroller {

    /** Milliseconds of every scroll. */
    private static final int DURATION = 1000;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored, and every page change lasts DURATION, 1000 ms.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use the Scroller's default duration, so it is
        // overridden as well.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
