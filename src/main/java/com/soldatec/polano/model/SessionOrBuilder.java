package com.soldatec.polano.model;

/**
 * Shared by Session and Session.Builder. It declares nothing beyond MessageLiteOrBuilder.
 */
public interface SessionOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
