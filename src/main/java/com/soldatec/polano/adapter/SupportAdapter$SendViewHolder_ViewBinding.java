/*
 * Stores the body and time TextViews of a sent-message row in a SupportAdapter.SendViewHolder,
 * using the same two ids as the received row, and clears both in unbind.
 */
package com.soldatec.polano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class SupportAdapter$SendViewHolder_ViewBinding implements Unbinder {
    private SupportAdapter.SendViewHolder target;

    public SupportAdapter$SendViewHolder_ViewBinding(SupportAdapter.SendViewHolder target, View source) {
        this.target = target;

        target.txtContent = Utils.findRequiredViewAsType(source, R.id.text_message_body, "field 'txtContent'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'txtTime'", TextView.class);
    }

    @Override
    public void unbind() {
        SupportAdapter.SendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this line a repeat call throws, since target is already null.
        this.target = null;

        target.txtContent = null;
        target.txtTime = null;
    }
}
