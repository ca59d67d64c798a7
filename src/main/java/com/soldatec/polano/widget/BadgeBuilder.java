/*
 * Collects a text size and a colour through chainable setters that return the same builder.
 * attachTo then creates a BadgeView from them and hooks it to the target in one step.
 */
package com.soldatec.polano.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Fluent maker of {@link BadgeView}s: text size in sp, background colour, then the view the badge
 * sits on.
 */
public class BadgeBuilder {

    private final Context context;
    /**
     * Defaults used when the setters are skipped: 10 sp text on a red background.
     */
    private int badgeSize = 10;
    private int color = Color.RED;

    private BadgeBuilder(Context context) {
        this.context = context;
    }

    public static BadgeBuilder with(Context context) {
        return new BadgeBuilder(context);
    }

    public BadgeBuilder setBadgeSize(int sizeSp) {
        badgeSize = sizeSp;
        return this;
    }

    public BadgeBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * The target must have a parent ViewGroup. The badge starts hidden until a count is set.
     */
    public BadgeView attachTo(View target) {
        BadgeView badge = new BadgeView(context, badgeSize, color);
        badge.attach(target);
        return badge;
    }
}
