/*
 * Provides TimeSpentTrackerStorage by passing a Context from the injected provider to
 * BaseModule.INSTANCE.provideTimeSpentTrackerStorage. The annotations record singleton scope for
 * the binding and an application-context qualifier on its input, yet this factory still runs the
 * module method on every get(). Sharing one storage therefore depends on how the injector wraps
 * it.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;

/**
 * A creator of providers for {@link TimeSpentTrackerStorage}, from
 * {@link BaseModule#provideTimeSpentTrackerStorage}: the storage the session tracker registered in
 * the Locator.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideTimeSpentTrackerStorageFactory implements Factory<TimeSpentTrackerStorage> {
  // Supplies the Context that the metadata marks with the ApplicationContext qualifier. It is read
  // only inside get().
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideTimeSpentTrackerStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Creates a new storage on each call; any singleton sharing has to come from whatever holds this
  // factory.
  @Override
  public TimeSpentTrackerStorage get() {
    return provideTimeSpentTrackerStorage(contextProvider.get());
  }

  public static BaseModule_ProvideTimeSpentTrackerStorageFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideTimeSpentTrackerStorageFactory(contextProvider);
  }

  // A null storage from BaseModule raises a NullPointerException.
  public static TimeSpentTrackerStorage provideTimeSpentTrackerStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideTimeSpentTrackerStorage(context));
  }
}
