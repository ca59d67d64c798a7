/*
 * Spreads rewarded-ad requests over a fixed list of providers and sends each provider's outcome to
 * a single AdResultHandler. The constructor fills the list with Tapsell first, then AdMob.
 * initAllWithApplication and initAllWithActivity must run before showAd, because AdMob's requestAd
 * uses the ad object that its bindActivity creates. showAd picks the provider at currentIndex, and
 * onAdResult turns that provider's callback into a handler call, keeping its status text in
 * lastMessage after a failure.
 */
package com.soldatec.polano.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdProviderManager
{
    private static AdProviderManager instance;
    /**
     * This field is static, so the rotation position is shared by every instance, including any
     * built with the public constructor.
     */
    private static int currentIndex = 0;

    private List<AdProvider> providers = null;
    private AdResultHandler resultHandler = null;
    private String lastMessage = null;

    public AdProviderManager()
    {
        if (null == providers)
            providers = new ArrayList<>();

        providers.clear();
        providers.add(new TapsellProvider());
        providers.add(new AdmobProvider());
    }

    public static AdProviderManager getInstance()
    {
        if (null == instance)
            instance = new AdProviderManager();

        return instance;
    }

    public void initAllWithApplication(Application application)
    {
        for (AdProvider provider : providers)
            provider.initialize(application);
    }

    public void initAllWithActivity(Activity activity)
    {
        for (AdProvider provider : providers)
            provider.bindActivity(activity);
    }

    public void setResultHandler(AdResultHandler resultHandler)
    {
        this.resultHandler = resultHandler;
    }

    /**
     * With two providers the index runs 0 (Tapsell), then 1 (AdMob), and on the next call 2 wraps
     * back to 0. It advances as soon as the request is sent, not when its result arrives.
     */
    public void showAd(Activity activity)
    {
        // providers are used in turn, one per request
        if (currentIndex >= providers.size())
            currentIndex = 0;

        AdProvider provider = providers.get(currentIndex);
        provider.requestAd(activity , result -> AdProviderManager.this.onAdResult(provider , activity , result));
        currentIndex++;
    }

    /**
     * On an error, data is null and lastMessage takes the provider's status text. On success,
     * lastMessage is cleared and the provider's extra data, such as Tapsell's suggestionId JSON,
     * is passed on. With no handler set, the result is dropped and lastMessage keeps its old
     * value.
     */
    private void onAdResult(AdProvider provider , Activity activity , String result)
    {
        if (null != result)
        {
            if (null != resultHandler)
            {
                lastMessage = provider.getStatusMessage();
                resultHandler.onAdResult(result , null , provider.getProviderInfo());
            }
        }
        else
        {
            if (null != resultHandler)
            {
                lastMessage = null;
                resultHandler.onAdResult(null , provider.getExtraData(activity) , provider.getProviderInfo());
            }
        }
    }

    public String getLastMessage()
    {
        return lastMessage;
    }

    public interface AdResultHandler
    {
        void onAdResult(String error , String data , AdProviderConfig info);
    }
}
