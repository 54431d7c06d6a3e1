package ru.pelraro.data.cache;

/**
 * A resource entry held by the resource memcache; its weight orders the variants of one resource,
 * heavier ones first.
 */
public interface ResEntry {
    int getWeight();
}
