package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads), which is not served here.
 * A requested video loads at once and, when shown, plays through: opened, started, completed,
 * rewarded, closed. Every callback is delivered on the main looper.
 */
public class RewardedVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            if (listener != null)
                listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A video is shown once; showing it again needs another loadAd. */
    public void show() {
        if (!loaded)
            return;
        loaded = false;
        mainHandler.post(() -> {
            if (listener == null)
                return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            // Always pays type coins, amount 1, with nothing watched; the SDK pays the ad unit's
            // configured reward only after enough is watched.
            listener.onRewarded(new RewardItem("coins", 1));
            listener.onRewardedVideoAdClosed();
        });
    }
}
