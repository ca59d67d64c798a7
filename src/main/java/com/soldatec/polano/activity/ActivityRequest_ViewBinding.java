/*
 * Wires ActivityRequest's layout to its fields and click handlers. The constructor finds each view
 * by id under source and stores it in the target's fields. It also routes clicks on three views to
 * onSelectOperator, onSelectCard and onRequestClicked. unbind reverses this a single time, nulling
 * the fields and removing the listeners; a second call throws.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityRequest_ViewBinding implements Unbinder {
  private ActivityRequest target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View viewBtnOperator;

  private View viewBtnCard;

  private View viewBtnRequest;

  public ActivityRequest_ViewBinding(final ActivityRequest target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has a different
    // type, and the quoted text names the field in that error.
    target.btnType = Utils.findRequiredViewAsType(source, R.id.btnType, "field 'btnType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOperator, "field 'btnOperator' and method 'onSelectOperator'");
    target.btnOperator = Utils.castView(view, R.id.btnOperator, "field 'btnOperator'", LinearLayout.class);
    viewBtnOperator = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectOperator();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCard, "field 'btnCard' and method 'onSelectCard'");
    target.btnCard = Utils.castView(view, R.id.btnCard, "field 'btnCard'", LinearLayout.class);
    viewBtnCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCard();
      }
    });
    target.txtCurrent = Utils.findRequiredViewAsType(source, R.id.txtCurrent, "field 'txtCurrent'", TextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
    target.txtOperator = Utils.findRequiredViewAsType(source, R.id.txtOperator, "field 'txtOperator'", TextView.class);
    target.txtCard = Utils.findRequiredViewAsType(source, R.id.txtCard, "field 'txtCard'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextInputEditText.class);
    target.pnlAmount = Utils.findRequiredViewAsType(source, R.id.pnlAmount, "field 'pnlAmount'", LinearLayout.class);
    // The request button gets a click handler but no field on the target, so this local reference
    // is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btnRequest, "method 'onRequestClicked'");
    viewBtnRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRequest target = this.target;
    // Clearing target first makes any repeated unbind fail here instead of touching the views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnType = null;
    target.btnOperator = null;
    target.btnCard = null;
    target.txtCurrent = null;
    target.txtType = null;
    target.txtOperator = null;
    target.txtCard = null;
    target.txtAmount = null;
    target.pnlAmount = null;

    // The listeners are removed because each anonymous listener holds the target activity.
    viewBtnOperator.setOnClickListener(null);
    viewBtnOperator = null;
    viewBtnCard.setOnClickListener(null);
    viewBtnCard = null;
    viewBtnRequest.setOnClickListener(null);
    viewBtnRequest = null;
  }
}
