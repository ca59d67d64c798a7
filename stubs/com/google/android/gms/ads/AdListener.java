/*
 * The SDK's AdListener also has onAdFailedToLoad, onAdLeftApplication and onAdClicked; this stub
 * lacks them, so overriding one will not compile against it.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads), which is not served here. The
 * callbacks of an interstitial; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
