package ir.tapsell.sdk;

/**
 * Stand-in for the Tapsell SDK's TapsellAdRequestListener (ir.tapsell.sdk), which is not served
 * here. The outcomes of an ad request.
 */
public interface TapsellAdRequestListener {

    void onError(String error);

    void onAdAvailable(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();

    void onExpiring(TapsellAd ad);
}
