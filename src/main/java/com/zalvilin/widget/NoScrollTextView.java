package com.zalvilin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text never scrolls inside it. Feed rows show a cut-down post text with a
 * clickable "See More"; without this a tap or a link movement method would scroll the text within
 * its lines instead of leaving the list to scroll.
 */
public class NoScrollTextView extends AppCompatTextView {

    public NoScrollTextView(Context context) {
        super(context);
    }

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View.scrollBy goes through scrollTo, so relative scrolls are dropped as well, whatever calls
     * them.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Internal scrolling is ignored; the text always starts at its first line.
    }
}
