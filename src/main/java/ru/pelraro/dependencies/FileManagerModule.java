/*
 * Binds the file browser's FileManagerAnalytic as a singleton wrapped around MailAnalytics.
 */
package ru.pelraro.dependencies;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.filemanager.FileManagerAnalytic;

/**
 * Provides the file browser's analytics over the app's mail analytics.
 */
@Module
@InstallIn(SingletonComponent.class)
public class FileManagerModule {

    /**
     * The method body builds a new wrapper on each call; the Singleton scope means the component
     * keeps a single one.
     */
    @Provides
    @Singleton
    public FileManagerAnalytic provideFileManagerAnalytic(MailAnalytics analytics) {
        return new FileManagerAnalytic(analytics);
    }
}
