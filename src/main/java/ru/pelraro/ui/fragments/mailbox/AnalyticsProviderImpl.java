package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Holds the listener that the letter screen is given, for the helpers that report through it.
 */
public class AnalyticsProviderImpl implements AnalyticsProvider {

    @Nullable
    private AnalyticsEventListener listener;

    public void setListener(@Nullable AnalyticsEventListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public AnalyticsEventListener getListener() {
        return listener;
    }
}
