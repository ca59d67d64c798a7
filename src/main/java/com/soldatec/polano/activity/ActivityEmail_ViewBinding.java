/*
 * ButterKnife binder for ActivityEmail: the constructor assigns txtMessage and routes send-button
 * clicks to sendMessage, and unbind() undoes both exactly once.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

/**
 * Binds the message field and the send button's click.
 */
public class ActivityEmail_ViewBinding implements Unbinder {
    private ActivityEmail target;
    private View sendButton;

    public ActivityEmail_ViewBinding(ActivityEmail target, View source) {
        this.target = target;

        // This throws if the layout lacks the view, naming the field in the message.
        target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtEmailMessage, "field 'txtMessage'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btnSendEmail, "method 'sendMessage'");
        sendButton = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one is handled,
        // so a fast double tap sends one message.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityEmail target = this.target;
        // A second unbind() fails here, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMessage = null;
        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
