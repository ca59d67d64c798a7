/*
 * Sets out the steps every ad network wrapper provides: setup with the Application, binding to an
 * Activity, an ad request that reports through ResultCallback, and access to its status text,
 * extra data and config.
 */
package com.soldatec.polano.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class AdProvider
{
    public abstract void initialize(Application application);

    public abstract void bindActivity(Activity activity);

    public abstract void requestAd(Activity activity , ResultCallback callback);

    public abstract String getExtraData(Context context);

    public abstract AdProviderConfig getProviderInfo();

    public abstract String getStatusMessage();

    public interface ResultCallback
    {
        /**
         * AdProviderManager treats a null error as success and any non-null value as failure.
         */
        void onResult(String error);
    }
}
