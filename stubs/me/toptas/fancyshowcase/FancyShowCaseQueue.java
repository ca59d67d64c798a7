package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for FancyShowCaseView's FancyShowCaseQueue (me.toptas.fancyshowcase), which is not
 * served here. Shows its pages one after another: hiding a page shows the next, and the complete
 * listener runs after the last.
 */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> pages = new LinkedList<>();
    private OnCompleteListener completeListener;

    public FancyShowCaseQueue add(FancyShowCaseView page) {
        pages.add(page);
        return this;
    }

    public void setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void show() {
        FancyShowCaseView next = pages.poll();
        if (next != null) {
            next.setDismissListener(this::show);
            next.show();
        } else if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
