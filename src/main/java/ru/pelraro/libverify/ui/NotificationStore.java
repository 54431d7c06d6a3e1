/*
 * Declares a string-keyed store of notifications with map-like operations. getAll returns a
 * non-null map, while put, get and remove return a nullable notification.
 */
package ru.pelraro.libverify.ui;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.verify.core.ui.notifications.NotificationBase;

public interface NotificationStore {
    @NotNull
    Map<String, NotificationBase> getAll();
    @Nullable
    NotificationBase put(@NotNull final String key, @NotNull final NotificationBase value);
    @Nullable
    NotificationBase get(@NotNull final String key);
    @Nullable
    NotificationBase remove(@NotNull final String key);
    void clear();
}
