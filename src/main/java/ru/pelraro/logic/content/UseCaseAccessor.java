package ru.pelraro.logic.content;

/**
 * How a use case asks for access before it loads: the action runs once access is granted, maybe
 * later and on another thread.
 */
public interface UseCaseAccessor {

    void accessAsync(AccessibilityAction action);
}
