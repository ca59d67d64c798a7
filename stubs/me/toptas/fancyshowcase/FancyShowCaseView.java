package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), which is not served here. A page is a
 * dimmed full-screen overlay on the activity's decor view holding the inflated custom view, with
 * the focused view (if any) outlined in the focus shape. hideCurrent removes the page shown.
 */
public class FancyShowCaseView {

    private final Activity activity;
    private final Builder settings;
    private FrameLayout overlay;
    private Runnable dismissListener;

    private FancyShowCaseView(Builder settings) {
        this.activity = settings.activity;
        this.settings = settings;
    }

    /** Adds the overlay after the builder's delay, on the main looper. */
    public void show() {
        // The library reveals a page with an enter animation; here the overlay is added all at
        // once when the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(this::attach, settings.delay);
    }

    /** Hides the page shown on the activity; a queue then shows its next page. */
    public static void hideCurrent(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            Object tag = decor.getChildAt(i).getTag();
            if (tag instanceof FancyShowCaseView) {
                ((FancyShowCaseView) tag).hide();
                return;
            }
        }
    }

    void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setTag(this);
        overlay.setBackgroundColor(0xB3000000);
        // Clickable, so touches never reach the activity below the page.
        overlay.setClickable(true);
        if (settings.closeOnTouch)
            overlay.setOnClickListener(v -> hide());
        if (settings.focusView != null)
            overlay.addView(outline(settings.focusView));
        View content = LayoutInflater.from(activity).inflate(settings.layoutRes, overlay, false);
        overlay.addView(content);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (settings.inflateListener != null)
            settings.inflateListener.onViewInflated(content);
    }

    private View outline(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        GradientDrawable frame = new GradientDrawable();
        // The library clears a hole over the focused view in its dimmed background; this stub
        // leaves the view dimmed and only draws a white stroke in the focus shape on top of it.
        frame.setShape(settings.focusShape == FocusShape.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        frame.setCornerRadius(settings.roundRectRadius);
        frame.setStroke(4, Color.WHITE);
        View view = new View(activity);
        view.setBackground(frame);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
        params.leftMargin = at[0];
        params.topMargin = at[1];
        view.setLayoutParams(params);
        return view;
    }

    private void hide() {
        if (overlay == null)
            return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (dismissListener != null)
            dismissListener.run();
    }

    public static class Builder {

        private final Activity activity;
        private int layoutRes;
        private OnViewInflateListener inflateListener;
        private View focusView;
        private FocusShape focusShape = FocusShape.CIRCLE;
        private boolean closeOnTouch = true;
        private int roundRectRadius;
        private int delay;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder customView(int layoutRes, OnViewInflateListener listener) {
            this.layoutRes = layoutRes;
            this.inflateListener = listener;
            return this;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            this.focusShape = focusShape;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            this.closeOnTouch = closeOnTouch;
            return this;
        }

        public Builder roundRectRadius(int roundRectRadius) {
            this.roundRectRadius = roundRectRadius;
            return this;
        }

        /** Milliseconds between show() and the page appearing. */
        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        /** Accepted for the chain; the outline is never animated. */
        public Builder disableFocusAnimation() {
            return this;
        }

        /** Accepted for the chain; the custom view places its own text. */
        public Builder enableAutoTextPosition() {
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
