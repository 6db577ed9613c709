package com.zalvilin.classes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's light body typeface (Singleton.getTypefaceText()), used for the
 * selectable chips inflated from single_textview_selection.
 */
public class HelveticaLightTextView extends AppCompatTextView {

    public HelveticaLightTextView(Context context) {
        super(context);
        // Both constructors apply the typeface, covering views made in code and views inflated
        // from XML.
        applyTypeface(context);
    }

    public HelveticaLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // In the layout editor the Singleton is not reached, and the default typeface shows.
        if (!isInEditMode()) {
            setTypeface(Singleton.getReferenceProvider(context).getTypefaceText());
        }
    }
}
