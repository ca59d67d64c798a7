package ir.myteam.adsdk;

import android.app.Activity;

/**
 * Stand-in for the ir.myteam ad SDK's AdCommon, which is not served here. There is no ad service to
 * set up, so init does nothing.
 */
public class AdCommon {

    private AdCommon() {
    }

    public static void init(Activity activity, String key, boolean arg1, boolean arg2) {
    }
}
