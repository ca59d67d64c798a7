/*
 * Common type of Score and its Builder, declaring nothing beyond MessageLiteOrBuilder.
 */
package com.soldatec.polano.model;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ScoreOrBuilder extends
        MessageLiteOrBuilder {
}
