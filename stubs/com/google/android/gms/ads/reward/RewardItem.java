/*
 * A class here; in the SDK, RewardItem is an interface.
 */
package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem (play-services-ads), which is not served here. What a
 * fully watched rewarded video pays.
 */
public class RewardItem {

    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
