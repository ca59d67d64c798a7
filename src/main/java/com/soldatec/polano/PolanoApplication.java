/*
 * Runs once per process before any activity starts: it sets Calligraphy's default font,
 * initialises the ad providers with the application, then stores the app key through AppHelper.
 */
package com.soldatec.polano;

import android.app.Application;

import com.soldatec.polano.provider.AdProviderManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Process start-up: the default font for every Calligraphy-wrapped screen, the ad providers that
 * need the application, and the stored app key.
 */
public class PolanoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This is done in Application.onCreate so the config exists before any activity's
        // attachBaseContext wraps its context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        AdProviderManager.getInstance().initAllWithApplication(this);
        AppHelper.storeAppKey(this);
    }
}
