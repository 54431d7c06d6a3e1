package ru.pelraro.logic.content;

/**
 * Work that may run only once access is granted: it gets the holder that reports a failed check
 * to the screen, and may itself throw the failed check.
 */
public interface AccessibilityAction {

    void access(AccessCallBackHolder holder) throws AccessibilityException;
}
