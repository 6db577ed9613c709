package com.zalvilin.learning;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.Singleton;
import com.zalvilin.classes.ToastLayout;
import com.zalvilin.utils.GetString;

import java.io.ByteArrayOutputStream;

/**
 * Crops a picked picture to a square for the profile photo. The picture comes as a file path in
 * the "image_path" extra; the user drags the square frame over the part to keep, may rotate the
 * picture, and confirms. The cropped picture is handed back the way the profile screens read it:
 * as a Base64 JPEG in the "bitmap_string" preference, with RESULT_OK.
 */
public class CropActivity extends BaseActivity {

    /** Longest side the picture is decoded to, so large camera pictures fit in memory. */
    private static final int MAX_DECODE_SIZE = 1280;
    /** Side of the stored crop; the profile picture needs no more. */
    private static final int MAX_OUTPUT_SIZE = 512;

    private ImageView imageView;
    private View cropFrame;
    private FrameLayout cropContainer;
    private Bitmap bitmap;
    private float lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
                GetString.get(this, R.string.crop_title), false);

        imageView = (ImageView) findViewById(R.id.iv_crop_image);
        cropFrame = findViewById(R.id.v_crop_frame);
        cropContainer = (FrameLayout) findViewById(R.id.fl_crop_container);

        String imagePath = getIntent().getStringExtra("image_path");
        // A missing extra or an undecodable file both end in the toast below and RESULT_CANCELED.
        bitmap = imagePath == null ? null : decode(imagePath);
        if (bitmap == null) {
            ToastLayout.show(this, GetString.get(this, R.string.crop_cannot_open), ToastLayout.sDuration);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // The frame is placed once the container has its size, over the middle of the picture.
        cropContainer.post(new Runnable() {
            @Override
            public void run() {
                placeFrame();
            }
        });

        cropFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because the frame moves under the finger.
                // Coordinates relative to the frame would shift with every move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveFrame(event.getRawX() - lastX, event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                // Consuming ACTION_DOWN is what makes the following MOVE events come to this
                // listener.
                return true;
            }
        });

        findViewById(R.id.tv_crop_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // A 90° turn swaps width and height, so the frame is placed again once the view
                // has relaid out.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bitmap);
                cropContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        placeFrame();
                    }
                });
            }
        });
        findViewById(R.id.tv_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndReturn();
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The sample doubles only while halving again still leaves a side of at least 1280. For
        // 4000x3000 this gives sample 2, decoded as 2000x1500. The longer side can therefore end
        // up to just under 2560.
        while (bounds.outWidth / (sample * 2) >= MAX_DECODE_SIZE || bounds.outHeight / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Where the picture is drawn inside the image view (fitCenter), in the view's coordinates.
     */
    private RectF shownImageRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageView.getImageMatrix().mapRect(rect);
        // The image matrix places the picture inside the view's content area. Adding the view's
        // position and padding brings it into the parent's coordinates, which the frame's margins
        // also use.
        rect.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());
        return rect;
    }

    private void placeFrame() {
        RectF shown = shownImageRect();
        // The frame is 80% of the shorter shown side and centred. A picture shown at 1000x750 gets
        // a 600 px frame.
        int side = (int) (Math.min(shown.width(), shown.height()) * 0.8f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        params.width = side;
        params.height = side;
        params.leftMargin = (int) (shown.centerX() - side / 2f);
        params.topMargin = (int) (shown.centerY() - side / 2f);
        cropFrame.setLayoutParams(params);
        cropFrame.setVisibility(View.VISIBLE);
    }

    /** Moves the frame by the finger's travel, keeping it over the picture. */
    private void moveFrame(float dx, float dy) {
        RectF shown = shownImageRect();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        // The frame's left stays between the picture's left and right minus the frame's width, and
        // its top likewise.
        float left = Math.max(shown.left, Math.min(params.leftMargin + dx, shown.right - params.width));
        float top = Math.max(shown.top, Math.min(params.topMargin + dy, shown.bottom - params.height));
        params.leftMargin = (int) left;
        params.topMargin = (int) top;
        cropFrame.setLayoutParams(params);
    }

    private void cropAndReturn() {
        RectF shown = shownImageRect();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        // One factor serves both axes, since fitCenter keeps the aspect ratio. A 2000 px-wide
        // bitmap shown 1000 px wide gives scale 2, so a 600 px frame crops 1200 bitmap pixels.
        float scale = bitmap.getWidth() / shown.width();
        int x = Math.max(0, (int) ((params.leftMargin - shown.left) * scale));
        int y = Math.max(0, (int) ((params.topMargin - shown.top) * scale));
        int side = (int) (params.width * scale);
        // Rounding can push the frame's far edge past the bitmap, so the side is trimmed to fit.
        side = Math.min(side, Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
        if (side <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, side, side);
        // Crops over 512 px are scaled down to 512x512. Smaller crops keep their size.
        if (side > MAX_OUTPUT_SIZE) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_OUTPUT_SIZE, MAX_OUTPUT_SIZE, true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        // commit() writes before returning, so the preference is in place when the caller reacts
        // to RESULT_OK.
        Singleton.getReferenceProvider(this).getSharedPreferences().edit()
                .putString("bitmap_string", encoded).commit();
        setResult(RESULT_OK);
        finish();
    }
}
