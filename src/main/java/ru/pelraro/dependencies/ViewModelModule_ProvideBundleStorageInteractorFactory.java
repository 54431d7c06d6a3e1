/*
 * Builds a BundleStorageInteractor from a Context by delegating to
 * ViewModelModule.INSTANCE.provideBundleStorageInteractor. The empty scope metadata means the
 * binding is unscoped, and because this class caches nothing, each get() returns whatever a new
 * module call produces.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor;

/**
 * A creator of providers for {@link BundleStorageInteractor}, from {@link ViewModelModule#provideBundleStorageInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelModule_ProvideBundleStorageInteractorFactory implements Factory<BundleStorageInteractor> {
  // Held as a provider, so the Context is only obtained when get() runs.
  private final Provider<Context> applicationContextProvider;

  public ViewModelModule_ProvideBundleStorageInteractorFactory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public BundleStorageInteractor get() {
    return provideBundleStorageInteractor(applicationContextProvider.get());
  }

  // Equivalent to the constructor and adds no checks, so a null provider fails only later, inside
  // get().
  public static ViewModelModule_ProvideBundleStorageInteractorFactory create(Provider<Context> applicationContextProvider) {
    return new ViewModelModule_ProvideBundleStorageInteractorFactory(applicationContextProvider);
  }

  public static BundleStorageInteractor provideBundleStorageInteractor(Context applicationContext) {
    // A null from the module raises a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.provideBundleStorageInteractor(applicationContext));
  }
}
