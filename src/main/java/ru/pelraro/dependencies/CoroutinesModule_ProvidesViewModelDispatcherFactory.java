/*
 * Supplies the dispatcher that CoroutinesModule marks with ViewModelDispatcher, which is
 * Dispatchers.Main. It has no fields and no dependencies.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A creator of providers for {@link CoroutineDispatcher}, from {@link CoroutinesModule#providesViewModelDispatcher}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvidesViewModelDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesViewModelDispatcher();
  }

  // Dispatchers.Main needs a main-thread dispatcher implementation on the classpath; without one,
  // using the dispatcher fails at run time rather than here.
  public static CoroutineDispatcher providesViewModelDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.providesViewModelDispatcher());
  }
}
