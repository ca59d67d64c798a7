/*
 * Shared by Subscription and its Builder; declares no accessors of its own.
 */
package com.soldatec.polano.model;

import com.google.protobuf.MessageLiteOrBuilder;

public interface SubscriptionOrBuilder extends
        MessageLiteOrBuilder {
}
