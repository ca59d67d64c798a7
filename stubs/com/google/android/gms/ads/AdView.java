/*
 * loadAd never throws for an unset size or unit id, unlike the SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads), which is not served here. A
 * plain FrameLayout usable in a layout; the ad size and unit attributes are not read, and a loaded
 * banner shows nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no banner content to fetch, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
