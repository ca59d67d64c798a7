package com.soldatec.polano.provider;

/**
 * Plain settings holder; all strings start empty, not null.
 */
public class AdProviderConfig
{
    private String providerId = "";
    private String displayName = "";
    private String adUnitId = "";
    /**
     * Both providers request ads with this id. adUnitId is used only by Tapsell's initialize.
     */
    private String fallbackAdUnitId = "";
    private boolean rewarded = false;

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getFallbackAdUnitId()
    {
        return fallbackAdUnitId;
    }

    public void setFallbackAdUnitId(String fallbackAdUnitId)
    {
        this.fallbackAdUnitId = fallbackAdUnitId;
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
