/*
 * Binds ActivityRecovery's email field and connects the two buttons to backLogin and doRecovery,
 * the methods named by its @OnClick annotations. The button views are kept in fields so that
 * unbind can remove their listeners. A required view that is missing makes the lookups throw with
 * the quoted field or method description.
 */
package com.soldatec.polano.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityRecovery_ViewBinding implements Unbinder {
    private ActivityRecovery target;
    private View loginButton;
    private View recoveryButton;

    public ActivityRecovery_ViewBinding(ActivityRecovery target, View source) {
        this.target = target;

        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_Login, "method 'backLogin'");
        loginButton = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap on Recovery does not validate and send twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRecovery, "method 'doRecovery'");
        recoveryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doRecovery();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityRecovery target = this.target;
        // A second unbind throws; otherwise the click listeners are removed so the buttons no
        // longer hold the activity.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.txtEmail = null;
            loginButton.setOnClickListener(null);
            loginButton = null;
            recoveryButton.setOnClickListener(null);
            recoveryButton = null;
        }
    }
}
