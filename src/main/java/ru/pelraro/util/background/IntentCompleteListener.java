package ru.pelraro.util.background;

/**
 * Told when a background service has handled the intent it was started with.
 */
public interface IntentCompleteListener {
    void onComplete();
}
