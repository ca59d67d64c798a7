/*
 * Common type of Dimensions and its Builder, adding nothing to MessageLiteOrBuilder.
 */
package com.soldatec.polano.model;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DimensionsOrBuilder extends
        MessageLiteOrBuilder {
}
