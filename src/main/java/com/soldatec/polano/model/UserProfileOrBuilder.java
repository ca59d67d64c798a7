/*
 * Shared by UserProfile and its Builder; declares no accessors of its own.
 */
package com.soldatec.polano.model;

import com.google.protobuf.MessageLiteOrBuilder;

public interface UserProfileOrBuilder extends
        MessageLiteOrBuilder {
}
