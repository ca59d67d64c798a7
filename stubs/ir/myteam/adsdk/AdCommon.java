package ir.myteam.adsdk;

import android.app.Activity;

/**
 * Stand-in for the ir.myteam ad SDK's AdCommon, which is not served here. There is no ad service to
 * set up, so init only records the activity it was started from.
 */
public class AdCommon {

    private static Activity started;

    private AdCommon() {
    }

    public static void init(Activity activity, String key, boolean arg1, boolean arg2) {
        started = activity;
    }

    /** The activity of the last init, or null before any. */
    public static Activity startedWith() {
        return started;
    }
}
