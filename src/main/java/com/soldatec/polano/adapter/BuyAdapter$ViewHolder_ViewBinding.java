/*
 * Fills a BuyAdapter.ViewHolder's seven view fields by resource id from one inflated row, and
 * clears them again in unbind. Lookup throws at construction if any id is missing or its view has
 * a different type, so the row layout and the holder fields must stay in step.
 */
package com.soldatec.polano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class BuyAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind nulls it first, so a second unbind throws
     * IllegalStateException.
     */
    private BuyAdapter.ViewHolder target;

    public BuyAdapter$ViewHolder_ViewBinding(BuyAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.txtToken = Utils.findRequiredViewAsType(source, R.id.txtToken, "field 'txtToken'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.txtPayCode = Utils.findRequiredViewAsType(source, R.id.txtPayCode, "field 'txtPayCode'", TextView.class);
        target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
        target.imgProduct = Utils.findRequiredViewAsType(source, R.id.imgProduct, "field 'imgProduct'", ImageView.class);
    }

    @Override
    public void unbind() {
        BuyAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are nulled here, because no listeners are attached to this row
        // and nothing else needs undoing.
        target.txtDate = null;
        target.txtToken = null;
        target.txtName = null;
        target.txtStatus = null;
        target.txtPayCode = null;
        target.txtNote = null;
        target.imgProduct = null;
    }
}
