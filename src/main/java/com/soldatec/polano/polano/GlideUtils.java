package com.soldatec.polano.polano;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request managers. A callback may arrive after its activity is gone, where Glide.with
 * throws, so a destroyed activity falls back to the application context.
 */
public class GlideUtils {
    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(Activity activity) {
        if (activity.isDestroyed()) {
            return Glide.with(activity.getApplicationContext());
        }
        return Glide.with(activity);
    }
}
