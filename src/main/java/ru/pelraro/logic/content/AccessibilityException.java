/*
 * Checked base exception for accessibility failures. Subclasses such as NotResumedException and
 * AuthAccessException carry the specific case, and the constructors mirror those of Exception.
 */
package ru.pelraro.logic.content;

public class AccessibilityException extends Exception {
    private static final long serialVersionUID = -5916379775564513196L;

    public AccessibilityException() {
    }

    public AccessibilityException(String detailMessage) {
        super(detailMessage);
    }

    public AccessibilityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AccessibilityException(Throwable throwable) {
        super(throwable);
    }
}
