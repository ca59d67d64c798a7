package com.soldatec.polano.model;

/**
 * Shared by Subscription2 and its Builder. It declares nothing beyond MessageLiteOrBuilder.
 */
public interface SubscriptionOrBuilder2 extends
        com.google.protobuf.MessageLiteOrBuilder {
}
