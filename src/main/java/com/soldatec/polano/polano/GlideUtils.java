/*
 * Chooses which Glide request manager a load is tied to, so the load follows either the whole
 * app's lifetime or one activity's.
 */
package com.soldatec.polano.polano;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request managers: the application-wide one for a plain Context (callers cast to Context to
 * pause or resume it without touching a screen's own loads), the activity's own for an Activity. A
 * callback may arrive after its activity is gone, where Glide.with throws, so a destroyed activity
 * falls back to the application context.
 */
public class GlideUtils {
    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context.getApplicationContext());
    }

    public static RequestManager getRequestManager(Activity activity) {
        // isDestroyed is checked before Glide.with because the activity overload would fail here;
        // the application manager returned instead is never stopped along with this screen.
        if (activity.isDestroyed()) {
            return Glide.with(activity.getApplicationContext());
        }
        return Glide.with(activity);
    }
}
