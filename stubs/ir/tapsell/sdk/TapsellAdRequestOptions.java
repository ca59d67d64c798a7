package ir.tapsell.sdk;

/**
 * Stand-in for the Tapsell SDK's TapsellAdRequestOptions (ir.tapsell.sdk), which is not served
 * here. The app requests with the default options, so it carries nothing.
 */
public class TapsellAdRequestOptions {
}
