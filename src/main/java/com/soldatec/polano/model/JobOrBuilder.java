package com.soldatec.polano.model;

/**
 * Shared by Job and Job.Builder. It declares nothing beyond MessageLiteOrBuilder.
 */
public interface JobOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
