/*
 * Stand-in for the DiscreteScrollView library's Pivot: the point of an item that a transformer
 * scales about, on each axis.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public final class Pivot {

    private Pivot() {
    }

    public enum X {
        CENTER;

        void setOn(View view) {
            view.setPivotX(view.getWidth() * 0.5f);
        }
    }

    public enum Y {
        CENTER;

        void setOn(View view) {
            view.setPivotY(view.getHeight() * 0.5f);
        }
    }
}
