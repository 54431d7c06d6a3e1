package ru.pelraro.network;

/**
 * Told of the bytes written so far: the last chunk, the running total and the size expected.
 */
public interface ProgressUpdatable {
    void updateProgress(long chunkBytes, long writtenBytes, long totalBytes);
}
