package me.toptas.fancyshowcase;

/**
 * Stand-in for FancyShowCaseView's OnCompleteListener (me.toptas.fancyshowcase), which is not
 * served here. Called when the last page of a FancyShowCaseQueue is hidden.
 */
public interface OnCompleteListener {

    void onComplete();
}
