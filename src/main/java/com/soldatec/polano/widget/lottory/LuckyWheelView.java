/*
 * Custom View that draws equal slices for a list of items inside a canvas rotation by angle. A
 * spin animates angle from its current value, taken modulo 360, to a target that leaves the chosen
 * slice's centre under the fixed top pointer. setData must come before rotateTo, because rotateTo
 * divides by the item count.
 */
package com.soldatec.polano.widget.lottory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soldatec.polano.widget.lottory.model.LotteryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel of coloured slices, each with its label and icon, under a fixed pointer at the top.
 * Slice 0 starts at the pointer and the others follow clockwise.
 */
public class LuckyWheelView extends View {

    /**
     * Called when a spin stops, with the index given to {@link #rotateTo(int)}.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    /** How long one spin takes, whatever the number of rounds. */
    private static final long SPIN_MILLIS = 3000;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final RectF iconBounds = new RectF();
    private final Path pointer = new Path();

    private List<LotteryItem> items = new ArrayList<>();
    private List<Bitmap> icons = new ArrayList<>();
    /**
     * Whole extra turns added before the final position; the default is 1.
     */
    private int round = 1;
    /**
     * Current clockwise rotation in degrees; it exceeds 360 after a spin, and only the next
     * rotateTo reduces it modulo 360.
     */
    private float angle = 0;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LotteryItem> items) {
        // The list is kept by reference, so items changed later without calling setData get out of
        // step with icons.
        this.items = items;
        icons = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int res = items.get(i).iconRes;
            // slices sharing an icon share one bitmap; null when the resource is not a bitmap,
            // and the slice is then drawn without it
            icons.add(i > 0 && items.get(i - 1).iconRes == res ? icons.get(i - 1) : BitmapFactory.decodeResource(getResources(), res));
        }
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Spins the set number of full rounds and stops with slice {@code index - 1} (the server's
     * indexes start at 1) under the pointer, then tells the listener.
     */
    public void rotateTo(final int index) {
        float sweep = 360f / items.size();
        // Taking the start modulo 360 stops the animated range from growing with every spin, and
        // the visible position stays the same.
        float start = angle % 360;
        // the wheel turns clockwise by angle, so this brings the middle of the slice to the top
        float end = 360f * round + 360f - ((index - 1 + 0.5f) * sweep) % 360f;

        // Worked example: 8 items give 45 degree slices. Index 3 with round 2 ends at 720 + 360 -
        // 112.5 = 967.5, which is 247.5 modulo 360 and turns slice 2's centre, 112.5 degrees
        // clockwise from the top, round to the top.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(SPIN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame stores the animated value in angle and redraws, so onDraw is what actually
        // shows the spin.
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the spin ends, so a listener set mid-spin still
                // receives the call.
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the pointer, until there are items.
        if (items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 400 by 500 view gives radius 180; the pointer reaches radius/10 past the
        // rim, to 198, which is inside the 200 half-width.
        float radius = Math.min(cx, cy) * 0.9f;
        float sweep = 360f / items.size();
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Label and icon sizes scale with the radius, so the wheel keeps its proportions at any
        // view size.
        textPaint.setTextSize(radius / 9);
        float iconSize = radius / 6;

        canvas.save();
        // Everything in this block turns with the wheel; the pointer is drawn after restore, so it
        // stays fixed.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            slicePaint.setColor(items.get(i).color);
            // Slice i starts at -90 + i * sweep, so slice 0 begins at the top and the rest follow
            // clockwise; useCenter true closes each arc into a wedge.
            canvas.drawArc(bounds, -90 + i * sweep, sweep, true, slicePaint);

            // label near the rim and icon under it, both along the middle of the slice
            canvas.save();
            // Rotating to the slice's centre lets the label and the icon be drawn straight above
            // cx, as if the slice were at the top, without any trigonometry.
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            // The text baseline sits 80% of the radius out from the centre and the icon top at
            // 72%, so the icon hangs just inside the label.
            canvas.drawText(items.get(i).label, cx, cy - radius * 0.8f, textPaint);
            Bitmap icon = icons.get(i);
            if (icon != null) {
                float top = cy - radius * 0.72f;
                iconBounds.set(cx - iconSize / 2f, top, cx + iconSize / 2f, top + iconSize);
                // A null source rectangle scales the whole bitmap into the square, whatever its
                // original size.
                canvas.drawBitmap(icon, null, iconBounds, null);
            }
            canvas.restore();
        }
        canvas.restore();

        // the fixed pointer at the top, pointing into the wheel
        float tip = radius / 10;
        pointer.reset();
        // The triangle's base lies tip above the rim and its point tip inside it, centred on cx.
        pointer.moveTo(cx - tip, cy - radius - tip);
        pointer.lineTo(cx + tip, cy - radius - tip);
        pointer.lineTo(cx, cy - radius + tip);
        pointer.close();
        // slicePaint is reused for the pointer; every slice sets its own colour before drawing, so
        // the pointer colour never carries into the next frame's slices.
        slicePaint.setColor(Color.parseColor("#37474F"));
        canvas.drawPath(pointer, slicePaint);
    }
}
