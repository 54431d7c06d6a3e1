/*
 * Callback contract that receives either a thrown exception with its thread and background flag,
 * or an analytics event with optional parameters.
 */
package ru.pelraro.libverify.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface EventListener {
    void onException(@Nullable final Thread thread, @NonNull final Throwable throwable, final boolean isBackgroundThread);
    void onEvent(@NonNull final AnalyticsEvent event, @Nullable final Map<String, String> parameters);
}
