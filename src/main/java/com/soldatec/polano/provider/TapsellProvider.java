/*
 * Wraps the Tapsell SDK so that one requestAd call fetches an ad for the zone id, shows it with
 * back navigation disabled, and reports through a ResultCallback. initialize must have run with
 * the application first, so that Tapsell is set up with the app key. Request failures (error, no
 * ad, no network, expiring) go to the callback passed to that request. The viewing outcome comes
 * from a global reward listener, which uses the stored resultCallback field instead. suggestionId
 * keeps the id of the latest ad that became available or was expiring, and getExtraData returns it
 * as JSON.
 */
package com.soldatec.polano.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.soldatec.polano.AdConfig;
import com.soldatec.polano.AppLogger;
import com.google.gson.JsonObject;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class TapsellProvider extends AdProvider
{
    private AdProviderConfig providerInfo;
    /**
     * Overwritten on each request, so onRewardResult reports to whichever callback was stored
     * last.
     */
    private ResultCallback resultCallback;
    /**
     * Starts empty, so getExtraData gives a JSON object with an empty suggestionId until an ad
     * arrives.
     */
    private String suggestionId = "";
    private String statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";

    /**
     * Created once per instance and registered again on every request, so that Tapsell's reward
     * event reaches onRewardResult.
     */
    private TapsellRewardListener rewardListener = (tapsellAd , currentViewComplete) -> onRewardResult(tapsellAd , currentViewComplete);

    public TapsellProvider()
    {
        providerInfo = new AdProviderConfig();
        providerInfo.setProviderId("tapsell");
        providerInfo.setDisplayName("Tapsell");
        providerInfo.setAppId(AdConfig.tapsellAppKey);
        providerInfo.setAdUnitId(AdConfig.tapsellZoneId);
        providerInfo.setRewarded(true);
    }

    @Override
    public AdProviderConfig getProviderInfo()
    {
        return providerInfo;
    }

    @Override
    public void initialize(Application application)
    {
        Tapsell.initialize(application , providerInfo.getAppId());
    }

    /**
     * Tapsell needs no per-activity binding, because the activity is passed straight to requestAd.
     */
    @Override
    public void bindActivity(Activity activity)
    {

    }

    @Override
    public void requestAd(Activity activity , ResultCallback onRequestResult)
    {
        // The status text is reset before each request so that a message from an earlier attempt
        // is not kept.
        statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0622\u0645\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
        resultCallback = onRequestResult;
        TapsellAdRequestOptions tapsellAdRequestOptions = new TapsellAdRequestOptions();

        // Registered before the request, so that the reward outcome of the ad shown below reaches
        // this provider.
        Tapsell.setRewardListener(rewardListener);

        Tapsell.requestAd(
                activity ,
                providerInfo.getAdUnitId() ,
                tapsellAdRequestOptions ,
                new TapsellAdRequestListener()
                {
                    @Override
                    public void onError(String error)
                    {
                        // These branches use the callback passed to this call rather than the
                        // field. Both point to the same object unless another request has started
                        // in the meantime.
                        if (null != onRequestResult)
                        {
                            statusMessage = "\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                            onRequestResult.onResult(error);
                        }
                    }

                    @Override
                    public void onAdAvailable(TapsellAd ad)
                    {
                        suggestionId = ad.getId();
                        // The ad is shown at once and no result is sent here; the reward listener
                        // reports it after the view.
                        showRewardedAd(activity , ad);
                    }

                    @Override
                    public void onNoAdAvailable()
                    {
                        if (null != onRequestResult)
                        {
                            statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u062c\u0647\u062a \u0646\u0645\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                            onRequestResult.onResult("on No Ad Available");
                        }
                    }

                    @Override
                    public void onNoNetwork()
                    {
                        if (null != onRequestResult)
                        {
                            statusMessage = "\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f";
                            onRequestResult.onResult("on No Network");
                        }
                    }

                    @Override
                    public void onExpiring(TapsellAd ad)
                    {
                        // An expiring ad is reported as a failure, although its id is still
                        // recorded in suggestionId.
                        suggestionId = ad.getId();
                        if (null != onRequestResult)
                        {
                            statusMessage = "\u062e\u0637\u0627\u06cc \u062f\u0627\u062e\u0644\u06cc \u060c \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f";
                            onRequestResult.onResult("on Expiring");
                        }
                    }
                }
        );

    }

    @Override
    public String getExtraData(Context context)
    {
        // Gson renders a compact object, so a suggestionId of abc gives {"suggestionId":"abc"}.
        JsonObject json = new JsonObject();
        json.addProperty("suggestionId" , suggestionId);
        return json.toString();
    }

    @Override
    public String getStatusMessage()
    {
        return statusMessage;
    }

    /**
     * A completed view reports success and then clears statusMessage. An incomplete view first
     * sets its escaped status text and then reports no completed view as the error.
     */
    private void onRewardResult(TapsellAd tapsellAd , boolean isViewCompleted)
    {
        if (isViewCompleted)
        {
            if (null != resultCallback)
            {
                resultCallback.onResult(null);
                statusMessage = null;
            }
        }
        else
        {
            if(null != resultCallback)
            {
                statusMessage = "\u0648\u06cc\u062f\u0626\u0648 \u0628\u0647 \u0635\u0648\u0631\u062a \u06a9\u0627\u0645\u0644 \u062f\u06cc\u062f\u0647 \u0646\u0634\u062f";
                resultCallback.onResult("no completed view");
            }

        }
    }

    private void showRewardedAd(Context context , TapsellAd tapsellAd)
    {
        TapsellShowOptions options = new TapsellShowOptions();
        // Back is disabled during playback, and the escaped text is set as the toast message for a
        // back press.
        options.setBackDisabled(true);
        options.setBackDisabledToastMessage("\u062f\u0631 \u0635\u0648\u0631\u062a \u0628\u0631\u06af\u0634\u062a \u0627\u0645\u062a\u06cc\u0627\u0632\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0645\u06cc \u06a9\u0646\u06cc\u062f");
        options.setRotationMode(1);
        // The show listener only logs opening and closing; the result arrives through
        // rewardListener.
        tapsellAd.show(context , options , new TapsellAdShowListener()
        {

            @Override
            public void onOpened(TapsellAd ad)
            {
                AppLogger.log("open ad: %s" , ad.getId());

            }

            @Override
            public void onClosed(TapsellAd ad)
            {
                AppLogger.log("close ad: %s" , ad.getId());

            }
        });
    }


}
