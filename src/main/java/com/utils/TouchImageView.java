/*
 * Zooms and pans by scaling and translating the whole view about its centre, not through the image
 * matrix. The ScaleGestureDetector updates scale during a pinch and re-clamps the position.
 * onTouchEvent pans on one-finger moves and tells the parent whether it may still take the
 * gesture.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that zooms with two fingers (1x to 4x) and, while zoomed, moves with one. */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private float scale = 1f, lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Kept between 1 and 4: scale 3 with a factor of 1.5 gives 4.5, which is held at
                // 4.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the current offset for the new scale, so zooming out pulls the picture
                // back within its edges and at 1x returns it to 0.
                moveBy(0, 0);
                return true;
            }
        });
    }

    // Moves the zoomed picture, never past its edges
    private void moveBy(float dx, float dy) {
        // Scaling about the centre grows each side by size * (scale - 1) / 2: a 1000 px wide view
        // at 2x may shift up to 500 px either way.
        float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Raw screen coordinates are used because the view's own translation and scale would
        // change coordinates measured inside it; moves during a pinch are left to the detector.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress())
            moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
        // Stored on every event, DOWN included, so the first move measures from where the finger
        // landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // While zoomed in, a swipe moves the picture rather than the pager around it
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Claiming every event keeps the whole gesture coming to the detector and the panning
        // code.
        return true;
    }
}
