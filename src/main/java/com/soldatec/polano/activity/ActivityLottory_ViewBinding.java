/*
 * Connects ActivityLottory to its layout: the constructor fills txtNext and luckyWheelView from
 * source and sends btnPlay clicks to onPlayClicked, ignoring clicks that follow too closely.
 * unbind clears those fields and the listener once, and a second call throws
 * IllegalStateException.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.soldatec.polano.widget.lottory.LuckyWheelView;

public class ActivityLottory_ViewBinding implements Unbinder {
  private ActivityLottory target;

  private View playView;

  public ActivityLottory_ViewBinding(final ActivityLottory target, View source) {
    this.target = target;

    View view;
    target.txtNext = Utils.findRequiredViewAsType(source, R.id.txtNext, "field 'txtNext'", TextView.class);
    target.luckyWheelView = Utils.findRequiredViewAsType(source, R.id.luckyWheel, "field 'luckyWheelView'", LuckyWheelView.class);
    view = Utils.findRequiredView(source, R.id.btnPlay, "method 'onPlayClicked'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityLottory target = this.target;
    // target is nulled before any view is released, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNext = null;
    target.luckyWheelView = null;

    playView.setOnClickListener(null);
    playView = null;
  }
}
