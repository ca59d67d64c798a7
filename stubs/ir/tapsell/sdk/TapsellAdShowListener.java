package ir.tapsell.sdk;

/**
 * Stand-in for the Tapsell SDK's TapsellAdShowListener (ir.tapsell.sdk), which is not served here.
 */
public interface TapsellAdShowListener {

    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);
}
