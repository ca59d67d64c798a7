package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tapsell SDK's TapsellAd (ir.tapsell.sdk), which is not served here. Showing it
 * plays the video through: onOpened, then the global reward listener with a completed view, then
 * onClosed, all on the main looper.
 */
public class TapsellAd {

    private final String id;

    TapsellAd(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            TapsellRewardListener rewardListener = Tapsell.getRewardListener();
            if (rewardListener != null)
                rewardListener.onAdShowFinished(this, true);
            listener.onClosed(this);
        });
    }
}
