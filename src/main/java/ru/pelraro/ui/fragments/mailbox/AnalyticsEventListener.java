package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Reports the letter screen's one-time analytics events (a scroll, smart replies seen ...) at most
 * once per letter; kept by the activity across the letters it shows.
 */
public interface AnalyticsEventListener extends Serializable {

    /**
     * Whether the event was already reported for this letter.
     */
    boolean isEventHappened(@NonNull AnalyticEventId eventId, @Nullable String mailId);

    void onAnalyticsEvent(@NonNull AnalyticEventId eventId, @NonNull AnalyticEvent event, @Nullable String mailId);

    /**
     * Lets the event be reported again once another letter is shown.
     */
    void resetAnalyticsEventState(@NonNull AnalyticEventId eventId, @Nullable String mailId);
}
