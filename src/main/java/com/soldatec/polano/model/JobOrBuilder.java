package com.soldatec.polano.model;

/**
 * Shared by Job and Job.Builder. It declares nothing beyond com.google.b.q.
 */
public interface JobOrBuilder extends
        com.google.b.q {
}
