// Stand-in for isseiaoki's SimpleCropView CropImageView: shows a bitmap with a crop frame (dragging moves its nearest corner) and crops to it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final RectF frame = new RectF(0, 0, 1, 1); // in fractions of the bitmap
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private float minFrameSize;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setMinFrameSizeInDp(int dp) {
        minFrameSize = dp * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        frame.set(0, 0, 1, 1);
        super.setImageBitmap(bm);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int x = (int) (frame.left * w), y = (int) (frame.top * h);
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, Math.min(w - x, (int) (frame.width() * w))),
                Math.max(1, Math.min(h - y, (int) (frame.height() * h))));
    }

    private RectF imageRect() {
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        RectF r = bitmap == null ? null : imageRect();
        if (r == null || r.isEmpty()) return false;
        float x = Math.max(0, Math.min(1, (e.getX() - r.left) / r.width()));
        float y = Math.max(0, Math.min(1, (e.getY() - r.top) / r.height()));
        float minX = Math.min(1, minFrameSize / r.width()), minY = Math.min(1, minFrameSize / r.height());
        if (Math.abs(x - frame.left) < Math.abs(x - frame.right)) frame.left = Math.max(0, Math.min(x, frame.right - minX));
        else frame.right = Math.min(1, Math.max(x, frame.left + minX));
        if (Math.abs(y - frame.top) < Math.abs(y - frame.bottom)) frame.top = Math.max(0, Math.min(y, frame.bottom - minY));
        else frame.bottom = Math.min(1, Math.max(y, frame.top + minY));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF r = imageRect();
        canvas.drawRect(r.left + frame.left * r.width(), r.top + frame.top * r.height(),
                r.left + frame.right * r.width(), r.top + frame.bottom * r.height(), paint);
    }
}
