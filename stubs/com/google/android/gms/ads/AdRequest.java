/*
 * Unlike the SDK, whose AdRequest.Builder also takes test devices and keywords, this builder has
 * only build().
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads), which is not served here. The app
 * sends plain requests with no targeting, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
