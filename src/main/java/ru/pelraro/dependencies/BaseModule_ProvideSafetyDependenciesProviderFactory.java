/*
 * Provides a SafetyDependenciesProvider with no inputs by calling
 * BaseModule.INSTANCE.provideSafetyDependenciesProvider and null-checking the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * A creator of providers for {@link SafetyDependenciesProvider}, from {@link BaseModule#provideSafetyDependenciesProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideSafetyDependenciesProviderFactory implements Factory<SafetyDependenciesProvider> {
  // Has no parameters because the binding depends on nothing.
  public BaseModule_ProvideSafetyDependenciesProviderFactory() {
  }

  // Asks the module for a value on every call; this class holds no state.
  @Override
  public SafetyDependenciesProvider get() {
    return provideSafetyDependenciesProvider();
  }

  public static BaseModule_ProvideSafetyDependenciesProviderFactory create() {
    return new BaseModule_ProvideSafetyDependenciesProviderFactory();
  }

  // A null return from BaseModule is turned into a NullPointerException.
  public static SafetyDependenciesProvider provideSafetyDependenciesProvider() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideSafetyDependenciesProvider());
  }
}
