package co.ronash.pushe;

import android.content.Context;

/**
 * Stand-in for the Pushe push-notification SDK (co.ronash.pushe), which is not served here. There
 * is no push service to register with, so initialize does nothing.
 */
public class Pushe {

    private Pushe() {
    }

    public static void initialize(Context context, boolean showDialog) {
    }
}
