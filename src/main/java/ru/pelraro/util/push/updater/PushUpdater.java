package ru.pelraro.util.push.updater;

/**
 * Brings the push registration in line with the push service's availability.
 */
public interface PushUpdater {
    void update();
}
