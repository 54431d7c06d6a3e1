/*
 * Produces a TimeSpentSessionTracker from a TimeSpentTrackerStorage for the mini apps catalog. The
 * binding carries the Miniapp qualifier, so only injection points marked with that qualifier
 * receive it; an unqualified TimeSpentSessionTracker request does not match this binding. Each
 * get() resolves the storage and builds a new tracker.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

/**
 * A creator of providers for the mini apps catalog's {@link TimeSpentSessionTracker}, from
 * {@link MiniappFeatureModule#provideTimeSpentSessionTracker}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("ru.pelraro.miniapp.di.Miniapp")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory implements Factory<TimeSpentSessionTracker> {
  // The storage Provider is resolved once per get(), so separate calls may give trackers that
  // share or do not share storage, depending on how that storage binding is scoped.
  private final Provider<TimeSpentTrackerStorage> trackerStorageProvider;

  public MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory(
      Provider<TimeSpentTrackerStorage> trackerStorageProvider) {
    this.trackerStorageProvider = trackerStorageProvider;
  }

  @Override
  public TimeSpentSessionTracker get() {
    return provideTimeSpentSessionTracker(trackerStorageProvider.get());
  }

  public static MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory create(
      Provider<TimeSpentTrackerStorage> trackerStorageProvider) {
    return new MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory(trackerStorageProvider);
  }

  public static TimeSpentSessionTracker provideTimeSpentSessionTracker(
      TimeSpentTrackerStorage trackerStorage) {
    // The module's provideTimeSpentSessionTracker builds the tracker, and a null return throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideTimeSpentSessionTracker(trackerStorage));
  }
}
