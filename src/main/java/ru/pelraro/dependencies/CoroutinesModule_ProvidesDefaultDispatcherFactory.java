/*
 * Supplies the unqualified CoroutineDispatcher, which CoroutinesModule maps to
 * Dispatchers.Default. This is the binding the app-wide scope receives. The class keeps no state
 * and takes no dependencies.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A creator of providers for {@link CoroutineDispatcher}, from {@link CoroutinesModule#providesDefaultDispatcher}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher();
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    // Dispatchers.Default is one shared object, so every call returns the same dispatcher even
    // though the binding carries no scope.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.providesDefaultDispatcher());
  }
}
