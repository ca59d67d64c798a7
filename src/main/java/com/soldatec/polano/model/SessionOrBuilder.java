package com.soldatec.polano.model;

/**
 * Shared by Session and Session.Builder. It declares nothing beyond com.google.b.q.
 */
public interface SessionOrBuilder extends
        com.google.b.q {
}
