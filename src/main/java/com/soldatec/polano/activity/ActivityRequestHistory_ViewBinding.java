/*
 * Binds ActivityRequestHistory's list and empty-state panel to views found by id under the given
 * root view, and unbind nulls both fields again, once only.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivityRequestHistory_ViewBinding implements Unbinder {
    private ActivityRequestHistory target;

    public ActivityRequestHistory_ViewBinding(ActivityRequestHistory target, View source) {
        this.target = target;

        target.listItems = Utils.findRequiredViewAsType(source, R.id.listItems, "field 'listItems'", RecyclerView.class);

        // The layout id is plnEmpty while the field is plbEmpty; the description string names the
        // field, so a missing view is reported under that name.
        target.plbEmpty = Utils.findRequiredViewAsType(source, R.id.plnEmpty, "field 'plbEmpty'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        ActivityRequestHistory target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listItems = null;

        target.plbEmpty = null;

    }
}
