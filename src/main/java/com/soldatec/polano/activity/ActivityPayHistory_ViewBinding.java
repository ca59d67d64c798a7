/*
 * Binds ActivityPayHistory's list and empty placeholder from the inflated layout and clears them
 * again on unbind. findRequiredViewAsType throws if a view is missing or of the wrong type, naming
 * the field in its message.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivityPayHistory_ViewBinding implements Unbinder {
    private ActivityPayHistory target;

    public ActivityPayHistory_ViewBinding(ActivityPayHistory target, View source) {
        this.target = target;

        target.listItems = Utils.findRequiredViewAsType(source, R.id.listItems, "field 'listItems'", RecyclerView.class);
        target.plbEmpty  = Utils.findRequiredViewAsType(source, R.id.plnEmpty, "field 'plbEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityPayHistory target = this.target;
        // Unbinding twice is an error: the first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listItems = null;
        target.plbEmpty  = null;
    }
}
