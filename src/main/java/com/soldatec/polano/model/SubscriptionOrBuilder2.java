package com.soldatec.polano.model;

/**
 * Shared by Subscription2 and its Builder. It declares nothing beyond com.google.b.q.
 */
public interface SubscriptionOrBuilder2 extends
        com.google.b.q {
}
