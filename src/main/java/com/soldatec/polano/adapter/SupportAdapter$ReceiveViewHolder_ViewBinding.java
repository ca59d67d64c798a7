/*
 * Binds the message body and time TextViews of a received-message row to a
 * SupportAdapter.ReceiveViewHolder and clears them in unbind. The lookup throws if either id is
 * missing or is not a TextView.
 */
package com.soldatec.polano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class SupportAdapter$ReceiveViewHolder_ViewBinding implements Unbinder {
    private SupportAdapter.ReceiveViewHolder target;

    public SupportAdapter$ReceiveViewHolder_ViewBinding(SupportAdapter.ReceiveViewHolder target, View source) {
        this.target = target;

        target.txtContent = Utils.findRequiredViewAsType(source, R.id.text_message_body, "field 'txtContent'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'txtTime'", TextView.class);
    }

    @Override
    public void unbind() {
        SupportAdapter.ReceiveViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind fail on the check above.
        this.target = null;

        target.txtContent = null;
        target.txtTime = null;
    }
}
