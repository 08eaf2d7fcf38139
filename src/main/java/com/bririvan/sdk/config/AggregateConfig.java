package com.bririvan.sdk.config;

public final class AggregateConfig {
    /** How long an aggregated request waits for its channels before settling with what it has. */
    public static final long TIMEOUT_MS = 3000;
}
