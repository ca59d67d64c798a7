package ir.tapsell.sdk;

/**
 * Stand-in for the Tapsell SDK's TapsellRewardListener (ir.tapsell.sdk), which is not served here.
 * Told after each shown ad whether it was watched to the end.
 */
public interface TapsellRewardListener {

    void onAdShowFinished(TapsellAd ad, boolean completed);
}
