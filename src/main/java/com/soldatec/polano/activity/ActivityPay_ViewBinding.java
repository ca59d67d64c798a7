/*
 * Looks up the four views ActivityPay needs, namely the title, the address text, the WebView and
 * the progress bar, and assigns them to its fields, then nulls them again in unbind. The
 * constructor runs inside ButterKnife.bind, which onCreate calls before checking the intent, so
 * the fields are set before any of them is used. A missing view or a view of the wrong type makes
 * findRequiredViewAsType throw.
 */
package com.soldatec.polano.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.polano.R;

public class ActivityPay_ViewBinding implements Unbinder {
    private ActivityPay target;

    public ActivityPay_ViewBinding(ActivityPay target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtUrl   = Utils.findRequiredViewAsType(source, R.id.txtUrl, "field 'txtUrl'", TextView.class);
        target.wvPay    = Utils.findRequiredViewAsType(source, R.id.wvPay, "field 'wvPay'", WebView.class);
        target.loading  = Utils.findRequiredViewAsType(source, R.id.pbWaiting, "field 'loading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ActivityPay target = this.target;
        // The first unbind nulls target, so any later call fails here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtUrl   = null;
        target.wvPay    = null;
        target.loading  = null;
    }
}
