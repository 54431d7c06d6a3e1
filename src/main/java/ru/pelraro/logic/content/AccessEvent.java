package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * An operation that runs behind the access checks for a target it is attached to (a screen, a
 * service): it runs in {@link #access}, hears whether access was granted, denied or cancelled, and
 * hears each failed check while attached. It is serializable so that it outlives its target and
 * can be attached to the next one.
 */
public interface AccessEvent<T> extends AccessibilityAction, AccessCallBack, AccessibilityErrorDelegate, Detachable<T>, Serializable {
}
