package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Gives the helpers of the letter screen the listener that reports the screen's once-per-letter
 * analytics events (null while the screen has none set).
 */
public interface AnalyticsProvider {

    @Nullable
    AnalyticsEventListener getListener();
}
