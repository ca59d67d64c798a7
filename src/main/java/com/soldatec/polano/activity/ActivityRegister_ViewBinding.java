/*
 * Connects an ActivityRegister instance to its inflated layout. The constructor looks up six text
 * inputs and the register button by id, stores them in the activity's fields, and routes button
 * clicks to registerClicked. unbind undoes this by nulling those fields and removing the click
 * listener, and it may run only once per binding.
 */
package com.soldatec.polano.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityRegister_ViewBinding implements Unbinder {
    private ActivityRegister target;
    /**
     * Kept so unbind can detach the click listener, because the activity itself has no field for
     * this button.
     */
    private View registerButton;

    public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
        this.target = target;

        View view;
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextInputEditText.class);

        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);

        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", TextInputEditText.class);

        target.txtRefcode = Utils.findRequiredViewAsType(source, R.id.txtRefcode, "field 'txtRefcode'", TextInputEditText.class);

        target.txtPass = Utils.findRequiredViewAsType(source, R.id.txtPass, "field 'txtPass'", TextInputEditText.class);

        target.txtPassConfirm = Utils.findRequiredViewAsType(source, R.id.txtPassConfirm, "field 'txtPassConfirm'", TextInputEditText.class);

        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'registerClicked'");
        this.registerButton = view;
        // The debouncing listener drops repeat taps that come in quick succession, so a double tap
        // calls registerClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
        target.registerClicked();
      }
        });

    }

    @Override
    public void unbind() {
        ActivityRegister target = this.target;
        // Clearing target first makes a second unbind fail here instead of working on fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;

        target.txtEmail = null;

        target.txtMobile = null;

        target.txtRefcode = null;

        target.txtPass = null;

        target.txtPassConfirm = null;

        this.registerButton.setOnClickListener(null);
        this.registerButton = null;

    }
}
