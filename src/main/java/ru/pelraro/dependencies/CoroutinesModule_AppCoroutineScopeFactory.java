/*
 * Builds the application CoroutineScope from an unqualified CoroutineDispatcher. In
 * CoroutinesModule the only unqualified dispatcher binding is Dispatchers.Default, so the scope
 * runs on Default. The Singleton scope in the metadata is not applied by this class: each get()
 * builds a new scope with a new SupervisorJob.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * A creator of providers for {@link CoroutineScope}, from {@link CoroutinesModule#appCoroutineScope}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_AppCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public CoroutinesModule_AppCoroutineScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Calling get() twice gives two independent scopes, so cancelling one leaves jobs in the other
    // running.
    return appCoroutineScope(dispatcherProvider.get());
  }

  public static CoroutineScope appCoroutineScope(CoroutineDispatcher dispatcher) {
    // Wraps the module's CoroutineScope(SupervisorJob() + dispatcher) and rejects a null result
    // with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.appCoroutineScope(dispatcher));
  }
}
