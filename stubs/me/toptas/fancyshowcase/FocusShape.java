package me.toptas.fancyshowcase;

/**
 * Stand-in for FancyShowCaseView's FocusShape (me.toptas.fancyshowcase), which is not served here.
 * The outline drawn around the focused view.
 */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
