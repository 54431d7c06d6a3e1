package ru.pelraro.network;

/**
 * Receives how long each server request took, by request name.
 */
public interface RequestDurationAnalytics {
    void trackRequestDuration(long durationMs, String requestName);
}
