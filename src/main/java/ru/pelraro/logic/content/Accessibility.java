package ru.pelraro.logic.content;

/**
 * A check that some part of the app may be used now; each check throws an
 * {@link AccessibilityException} when it may not.
 */
public interface Accessibility {
}
