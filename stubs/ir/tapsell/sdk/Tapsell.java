package ir.tapsell.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Tapsell SDK's entry point (ir.tapsell.sdk), which is not served here. After
 * initialize, a requested ad is always available; listener callbacks are delivered on the main
 * looper. The reward listener is global, as in the SDK.
 */
public class Tapsell {

    private static String appKey;
    private static TapsellRewardListener rewardListener;

    private Tapsell() {
    }

    public static void initialize(Application application, String key) {
        appKey = key;
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    static TapsellRewardListener getRewardListener() {
        return rewardListener;
    }

    /** Offers a new ad for the zone, or reports an error when initialize has not run. */
    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 TapsellAdRequestListener listener) {
        // Never calls onNoAdAvailable or onNoNetwork, which the SDK's listener declares for those
        // outcomes; every initialized request gets a fresh ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null)
                listener.onError("Tapsell is not initialized");
            else
                listener.onAdAvailable(new TapsellAd(UUID.randomUUID().toString()));
        });
    }
}
