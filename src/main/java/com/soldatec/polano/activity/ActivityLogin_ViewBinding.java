/*
 * Connects ActivityLogin to its layout: the constructor finds the two text inputs and three
 * clickable views in source, stores the inputs into the activity's fields and routes each click to
 * the matching activity method. unbind reverses this exactly once, clearing fields and listeners.
 */
package com.soldatec.polano.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  private View recoveryView;

  private View signUpView;

  private View loginView;

  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the per-button fields keep the references unbind
    // needs later.
    View view;
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.sign_up_for_account, "method 'register'");
    signUpView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on a previous one, which
    // limits repeated register, recovery or login calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecovery, "method 'onRecoveryClicked'");
    recoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecoveryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityLogin target = this.target;
    // target is nulled right after this check, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.txtPassword = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
