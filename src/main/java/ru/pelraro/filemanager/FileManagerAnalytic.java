package ru.pelraro.filemanager;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAnalytics;

/**
 * The analytics of the file browser: the app's mail analytics, which FileManagerModule hands to
 * the browser through its injector.
 */
public class FileManagerAnalytic {

    @NonNull
    private final MailAnalytics analytics;

    public FileManagerAnalytic(@NonNull MailAnalytics analytics) {
        this.analytics = analytics;
    }
}
