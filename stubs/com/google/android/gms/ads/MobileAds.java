package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads), which is not served here. There is
 * no ad service to set up; it hands out stand-in rewarded video ads.
 */
public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the stand-in ads need no app id. */
    public static void initialize(Context context, String applicationId) {
    }

    /** A new ad object with its own state, as the app binds one per activity. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
