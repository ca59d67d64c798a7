/*
 * A mutable holder for one ad provider's identity and ids, with every field starting as an empty
 * string or false. Each provider fills one in its constructor and returns it from getProviderInfo,
 * and AdProviderManager passes it on with every result.
 */
package com.soldatec.polano.provider;

public class AdProviderConfig
{
    /**
     * Set to a short key by each provider's constructor, such as tapsell or admob.
     */
    private String providerId = "";
    private String displayName = "";
    private String appId = "";
    /**
     * Both providers request ads with this id. appId is used only by Tapsell's initialize.
     */
    private String adUnitId = "";
    /**
     * Set to true by TapsellProvider and to false by AdmobProvider in their constructors.
     */
    private boolean rewarded = false;

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public void setProviderId(String providerId)
    {
        this.providerId = providerId;
    }

    public void setRewarded(boolean rewarded)
    {
        this.rewarded = rewarded;
    }
}
