/*
 * Looks up the seven TextViews of a request row by resource id, stores them in a
 * RequestAdapter.ViewHolder and clears them in unbind. Each lookup throws during construction if
 * the id is missing from the row or the view is not a TextView. A layout change that drops or
 * retypes one of these views therefore fails at inflation rather than later in bind.
 */
package com.soldatec.polano.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class RequestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RequestAdapter.ViewHolder target;

    public RequestAdapter$ViewHolder_ViewBinding(RequestAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtToken = Utils.findRequiredViewAsType(source, R.id.txtToken, "field 'txtToken'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
        target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    }

    @Override
    public void unbind() {
        RequestAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind hits the check above and
        // throws rather than nulling the fields twice.
        this.target = null;

        target.txtToken = null;
        target.txtDate = null;
        target.txtType = null;
        target.txtAmount = null;
        target.txtStatus = null;
        target.txtEndDate = null;
        target.txtNote = null;
    }
}
