/*
 * Count badge that lives in the parent's ViewGroupOverlay rather than as a child, so it has to
 * size and place itself. Attaching, changing the count and every layout change of the target all
 * re-measure it and pin its top right corner to the target's top right corner.
 */
package com.soldatec.polano.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A round count badge drawn in the overlay of the target's parent, over the target's top right
 * corner, so the parent's layout is left as it is. It follows the target when that is laid out
 * again.
 */
public class BadgeView extends TextView implements View.OnLayoutChangeListener {

    private View target;

    BadgeView(Context context, int sizeSp, int color) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // The side is 1.6 times the text size in pixels. For example, 10 sp at density 2 gives 20
        // px text, a 32 px minimum and a 16 px radius, so a single digit shows as a circle and
        // longer counts stretch into a pill.
        int side = Math.round(getTextSize() * 1.6f);
        setMinWidth(side);
        setMinHeight(side);
        setPadding(side / 4, 0, side / 4, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(side / 2f);
        background.setColor(color);
        setBackground(background);
        setVisibility(GONE);
    }

    void attach(View view) {
        target = view;
        ((ViewGroup) view.getParent()).getOverlay().add(this);
        view.addOnLayoutChangeListener(this);
        place();
    }

    /**
     * Shows the count; 0 (or less) hides the badge.
     */
    public void setCount(int count) {
        setText(Integer.toString(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
        place();
    }

    /**
     * Removes the badge from the target for good.
     */
    public void clear() {
        if (target == null) {
            return;
        }
        target.removeOnLayoutChangeListener(this);
        ((ViewGroup) target.getParent()).getOverlay().remove(this);
        target = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        place();
    }

    // overlay children are not laid out by the parent, so the badge measures and places itself
    private void place() {
        if (target == null) {
            return;
        }
        // UNSPECIFIED lets the text take its natural size, which is never below the minimum width
        // and height.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int right = target.getRight();
        int top = target.getTop();
        // Coordinates are in the parent's space, the same space as target.getRight and getTop,
        // because the overlay shares the parent's bounds.
        layout(right - getMeasuredWidth(), top, right, top + getMeasuredHeight());
    }
}
