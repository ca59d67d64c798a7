/*
 * Wraps the Google Mobile Ads rewarded video API so that one call loads an ad, shows it once it
 * has loaded, and reports the outcome through the ResultCallback. bindActivity must run before
 * requestAd, because it creates the RewardedVideoAd and attaches adListener. requestAd then stores
 * the callback and starts a load with the unit id. All results come from the listener: onRewarded
 * reports success, and load failures report an error string while statusMessage holds the escaped
 * text that AdProviderManager reads.
 */
package com.soldatec.polano.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobProvider extends AdProvider
{
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Replaced on each requestAd, so listener events always report to the callback of the most
     * recent request.
     */
    private ResultCallback resultCallback = null;
    /**
     * Never changed in this class, so getExtraData returns an empty string after every success.
     */
    private String extraData = "";
    private AdProviderConfig providerInfo;

    /**
     * Reset to this same escaped text at each request and on each load failure, and set to null
     * after a reward.
     */
    private String statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener()
    {
        @Override
        public void onRewardedVideoAdLoaded()
        {
            AppLogger.log("onRewardedVideoAdLoaded");
            // The ad is shown only when the SDK confirms it has loaded. Otherwise the request ends
            // as a failure, so the caller still gets a result.
            if (rewardedVideoAd.isLoaded())
            {
                rewardedVideoAd.show();
            }
            else
            {
                if (null != resultCallback)
                {
                    statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                    resultCallback.onResult("cant load ads");
                }

            }
        }

        @Override
        public void onRewardedVideoAdOpened()
        {
            AppLogger.log("onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted()
        {
            AppLogger.log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed()
        {
            // Closing the ad only logs. If onRewarded never fired, the request gets no result from
            // this provider.
            AppLogger.log("onRewardedVideoAdClosed");
        }

        @Override
        public void onRewarded(RewardItem rewardItem)
        {
            if (null != resultCallback)
            {
                // Success is reported before statusMessage is cleared, so a handler that reads
                // getStatusMessage during this callback still sees the previous text.
                resultCallback.onResult(null);
                statusMessage = null;
            }

            AppLogger.log("onRewarded");

        }

        @Override
        public void onRewardedVideoAdLeftApplication()
        {
            AppLogger.log("onRewardedVideoAdLeftApplication");

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode)
        {
            if (null != resultCallback)
            {
                statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                // The SDK error code is appended to the message, so code 3 gives cant load ads: 3.
                resultCallback.onResult("cant load ads: " + errorCode);
            }

            AppLogger.log("onRewardedVideoAdFailedToLoad");

        }

        @Override
        public void onRewardedVideoCompleted()
        {

            AppLogger.log("onRewardedVideoCompleted");

        }
    };

    /**
     * appId holds the app id and adUnitId the rewarded unit; requestAd loads with the
     * rewarded unit.
     */
    public AdmobProvider()
    {
        providerInfo = new AdProviderConfig();
        providerInfo.setProviderId("admob");
        providerInfo.setDisplayName("Admob");
        providerInfo.setAppId(AdConfig.admobAppId);
        providerInfo.setAdUnitId(AdConfig.admobRewardedUnitId);
        providerInfo.setRewarded(false);
    }

    @Override
    public AdProviderConfig getProviderInfo()
    {
        return providerInfo;
    }

    /**
     * Nothing is set up at the application level; the ad object is obtained per activity in
     * bindActivity.
     */
    @Override
    public void initialize(Application application)
    {

    }

    @Override
    public void bindActivity(Activity activity)
    {
        // Gets the SDK's rewarded ad object for this activity. Calling this again for another
        // activity replaces the object and attaches the same listener to it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
    }

    @Override
    public void requestAd(Activity activity , ResultCallback callback)
    {
        statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
        resultCallback = callback;
        // This only starts loading; the ad is shown later, from onRewardedVideoAdLoaded.
        rewardedVideoAd.loadAd(providerInfo.getAdUnitId() , new AdRequest.Builder().build());
    }

    @Override
    public String getExtraData(Context context)
    {
        return extraData;
    }

    @Override
    public String getStatusMessage()
    {
        return statusMessage;
    }

}
