package me.toptas.fancyshowcase;

import android.view.View;

/**
 * Stand-in for FancyShowCaseView's OnViewInflateListener (me.toptas.fancyshowcase), which is not
 * served here. Called with a page's custom view once it is inflated, to bind its contents.
 */
public interface OnViewInflateListener {

    void onViewInflated(View view);
}
