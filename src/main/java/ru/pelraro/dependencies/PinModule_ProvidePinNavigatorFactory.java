/*
 * Supplies the PIN navigator. It has no dependencies, so the constructor and create take no
 * arguments. get() returns the same object that PinModule refers to, not a newly built one.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinNavigator;

/**
 * A creator of providers for {@link PinNavigator}, from
 * {@link PinModule#providePinNavigator}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvidePinNavigatorFactory implements Factory<PinNavigator> {
  // The empty constructor exists so that create() and direct construction both work without any
  // Providers.
  public PinModule_ProvidePinNavigatorFactory() {
  }

  @Override
  public PinNavigator get() {
    return providePinNavigator();
  }

  public static PinModule_ProvidePinNavigatorFactory create() {
    return new PinModule_ProvidePinNavigatorFactory();
  }

  public static PinNavigator providePinNavigator() {
    // Returns PinModule's referenced navigator object after checking it for null.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinNavigator());
  }
}
