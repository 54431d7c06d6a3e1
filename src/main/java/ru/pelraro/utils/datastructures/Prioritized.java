package ru.pelraro.utils.datastructures;

/**
 * An element that {@link BlockingPriorityQueue} files under its priority.
 */
public interface Prioritized<P> {
    P getPriority();
}
