/*
 * Holds process-wide ad, store and share settings as mutable static fields that other classes read
 * directly. The only behaviour is rate(), which hands a details Intent to whatever store app is
 * installed and logs the case where none can take it.
 */
package com.soldatec.polano;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Static ad and store settings. The ad ids are the networks' public test placeholders, not real
 * keys; the four interstitial names are one setting read under different names.
 */
public class AdConfig {
    public static boolean usePushe = false;

    public static String appId = "ca-app-pub-3940256099942544~3347511713";
    /**
     * The alias copies appId's value when the class initialises, so assigning appId later leaves
     * admobAppId holding the old string; the same holds for the three interstitial aliases below.
     */
    public static String admobAppId = appId;
    public static String admobRewardedUnitId = "ca-app-pub-3940256099942544/5224354917";

    public static String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String INTERSTITIAL_UNIT_ID = interstitialUnitId;
    public static String INTERSTITIAL_AD_UNIT_ID = interstitialUnitId;
    public static String interstitialAdUnitId = interstitialUnitId;

    public static String tapsellAppKey = "polano-tapsell-app-key";
    public static String tapsellZoneId = "polano-tapsell-zone";
    public static String adCommonKey = "polano-adcommon-key";

    /**
     * The share text appends the package name to this prefix.
     */
    public static String downloadLinkPrefix = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store's details page for this package; without a store app nothing happens.
     */
    public static void rate(Context context) {
        // The market: scheme is resolved by the installed store apps, and getPackageName() makes
        // the page this app's own.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            AppLogger.log("no store app: %s", ex.getMessage());
        }
    }
}
