/*
 * Custom view that fits a bitmap into its bounds and keeps an aspectX:aspectY crop frame over it.
 * layoutFrame() recomputes imageRect and the frame whenever the bitmap, the ratio or the view size
 * changes, and touches move the frame inside imageRect. getCroppedImage() maps the frame back into
 * bitmap pixels, so it needs a laid-out view with a bitmap set.
 */
package com.soldatec.polano.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame of a fixed aspect ratio over it. The
 * frame is as large as the picture allows and is moved by dragging; the area outside it is dimmed.
 */
public class CropImageView extends View {

    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    /**
     * imageRect is where the bitmap is drawn, in view coordinates; frame is the crop area in the
     * same coordinates and is kept inside imageRect.
     */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private CropShape cropShape;
    private Guidelines guidelines;
    /**
     * dragging is set only when a gesture starts inside the frame.
     */
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        layoutFrame();
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the picture under the frame, at the picture's own resolution.
     */
    public Bitmap getCroppedImage() {
        // This maps view coordinates to bitmap pixels. Example: a 2000x1000 bitmap in a 1080x1920
        // view gives imageRect (0, 690, 1080, 1230), and a 1:1 frame (270, 690, 810, 1230) maps
        // with scale 2000/1080 to x 500, y 0 and 1000x1000 pixels.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        // The clamps keep the rectangle inside the bitmap and at least one pixel wide, since
        // rounding can push the far edge past it.
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale)));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    // fits the picture into the view and centres the largest frame of the aspect ratio on it
    private void layoutFrame() {
        // There is nothing to fit until the view is measured and a bitmap is set; onSizeChanged
        // calls this again once the size is known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);

        float fw = w;
        // The frame starts from the full image width; if that would make it taller than the image,
        // the height becomes the limit instead.
        float fh = w * aspectY / aspectX;
        if (fh > h) {
            fh = h;
            fw = h * aspectX / aspectY;
        }
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the frame starts no drag, so moves are ignored until the next
                // down inside it.
                dragging = frame.contains(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // the frame follows the finger but stays on the picture
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
                    frame.offset(dx, dy);
                }
                break;
            default:
                dragging = false;
                break;
        }
        // lastX and lastY are updated on every event, so each move applies only the distance since
        // the previous event.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four bands surround the frame: top and bottom at full width, then left and right between
        // them, so the frame area itself stays undimmed.
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);

        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }

        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragging)) {
            // rule of thirds
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
                canvas.drawLine(frame.left, y, frame.right, y, framePaint);
            }
        }
    }
}
