package com.lantemex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is clipped to rounded corners (8 dp). The clip is applied when
 * drawing, so it holds for whatever drawable is set, including images loaded by Picasso.
 */
public class RoundedCornerImageView extends AppCompatImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundedCornerImageView(Context context) {
        super(context);
        // Converted to pixels once, e.g. 8 dp at density 2.0 gives 16 px.
        radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path follows the view's full size, so the padding lies inside the rounded area.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring the saved state keeps the clip from reaching whatever draws after onDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
