package com.zalvilin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image fitted to the view and lets the user zoom it with two fingers
 * (from 1x, the fitted size, up to 4x) and move it with one finger while zoomed. The image never
 * leaves a gap at an edge it covers. Setting a new bitmap (the next PDF page) resets the zoom.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    /**
     * Fits the image to the view; it is rebuilt only in resetZoom.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan in view coordinates, applied after baseMatrix.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * baseMatrix followed by zoomMatrix, plus the edge correction, as passed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    private float zoom = MIN_ZOOM;
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // ImageView applies the image matrix only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
                // The factor is recomputed from the clamped zoom so the matrix and zoom agree. At
                // zoom 3.5, a pinch factor of 1.5 gives target 4 and factor 4 / 3.5 ≈ 1.14.
                factor = target / zoom;
                zoom = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Called after super, so resetZoom sees the new drawable.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image and drops any zoom.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger moves the zoomed image; while two fingers scale, moving is left out.
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > MIN_ZOOM) {
                    zoomMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                // Updated on every move, even when no pan is applied, so a pan that starts after a
                // pinch does not jump.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the move from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // While zoomed the view keeps the gesture, so an enclosing scroll view does not take it.
        if (zoom > MIN_ZOOM && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so this view receives the rest of the gesture.
        return true;
    }

    /** Fits the image into the view, centred, at zoom 1. */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        zoom = MIN_ZOOM;
        zoomMatrix.reset();
        baseMatrix.reset();
        // Before layout, or with no sized drawable, the image is left unscaled. onSizeChanged
        // refits it later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(baseMatrix);
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio. A 1000×2000 image in a 500×500 view is scaled by 0.25 to
        // 250×500 and shifted 125 right.
        baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps the zoomed image over the view's edges, then shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                // Also written into zoomMatrix, so the next gesture starts from the corrected
                // position.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * The shift that centres an image side smaller than the view, or that removes a gap between a
     * larger image side and the view's edge.
     */
    private float correction(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // A side 250 wide at start 0 in a 500 view moves by 125 to the centre.
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            // A wider image starting at 20 is shifted by −20, closing the left gap.
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
