/*
 * Supplies the accessibility error delegate, or null when none is available.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

public interface AccessibilityErrorDelegateProvider {
    @Nullable
    AccessibilityErrorDelegate getAccessibilityErrorDelegate();
}
