/*
 * Supplies the dispatcher that CoroutinesModule marks with the IoDispatcher qualifier, which is
 * Dispatchers.IO. It has no fields or dependencies, so the static method can stand in for get().
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A creator of providers for {@link CoroutineDispatcher}, from {@link CoroutinesModule#providesIoDispatcher}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIoDispatcher();
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    // Dispatchers.IO is a single shared object, so repeated calls return the same dispatcher. The
    // null check is a formality for this value.
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.providesIoDispatcher());
  }
}
