package ru.pelraro.auth;

/**
 * Lets callers ask whether an animation is running.
 */
public interface AnimationStateProvider {
    /**
     * @return true if animation is running
     */
    boolean isAnimationRunning();
}
