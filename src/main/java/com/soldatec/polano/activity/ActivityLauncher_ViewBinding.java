/*
 * Connects ActivityLauncher's waiting panel and retry button to the inflated layout and forwards
 * debounced retry clicks to onRetryClicked. unbind may run once: it clears both fields and removes
 * the listener.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivityLauncher_ViewBinding implements Unbinder {
  private ActivityLauncher target;

  private View viewRetry;

  public ActivityLauncher_ViewBinding(final ActivityLauncher target, View source) {
    this.target = target;

    View view;
    target.waitingPanel = Utils.findRequiredViewAsType(source, R.id.waitingPanel, "field 'waitingPanel'", LinearLayout.class);
    // btnRetry is both a field and a click target, so a single lookup supplies the typed field and
    // the view that gets the listener.
    view = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry' and method 'onRetryClicked'");
    target.btnRetry = Utils.castView(view, R.id.btnRetry, "field 'btnRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityLauncher target = this.target;
    // A null target means unbind already ran, and a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitingPanel = null;
    target.btnRetry = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
