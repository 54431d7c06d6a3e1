/*
 * Produces FileManagerAnalytic through an instance method of FileManagerModule. The module is a
 * plain class rather than a Kotlin object, so the factory must hold a module instance. Each get()
 * resolves MailAnalytics and builds a new wrapper. Single-instance reuse is left to the holder of
 * this factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.filemanager.FileManagerAnalytic;

/**
 * A creator of providers for {@link FileManagerAnalytic}, from {@link FileManagerModule#provideFileManagerAnalytic}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FileManagerModule_ProvideFileManagerAnalyticFactory implements Factory<FileManagerAnalytic> {
  // The module instance is required because provideFileManagerAnalytic is not static; a null
  // module would fail only when get() runs.
  private final FileManagerModule module;

  private final Provider<MailAnalytics> analyticsProvider;

  public FileManagerModule_ProvideFileManagerAnalyticFactory(FileManagerModule module, Provider<MailAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public FileManagerAnalytic get() {
    // MailAnalytics is resolved on each call, and the stored module does the construction.
    return provideFileManagerAnalytic(module, analyticsProvider.get());
  }

  public static FileManagerModule_ProvideFileManagerAnalyticFactory create(FileManagerModule module, Provider<MailAnalytics> analyticsProvider) {
    return new FileManagerModule_ProvideFileManagerAnalyticFactory(module, analyticsProvider);
  }

  public static FileManagerAnalytic provideFileManagerAnalytic(FileManagerModule instance, MailAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileManagerAnalytic(analytics));
  }
}
