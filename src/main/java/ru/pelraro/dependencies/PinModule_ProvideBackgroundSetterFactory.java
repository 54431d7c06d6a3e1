/*
 * Produces BackgroundSetter from the application Context through PinModule. The ApplicationContext
 * qualifier means the Context Provider must be the application-context binding, not some other
 * Context. Each get() resolves the Context and builds a new setter.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.background.BackgroundSetter;

/**
 * A creator of providers for {@link BackgroundSetter}, from
 * {@link PinModule#provideBackgroundSetter}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvideBackgroundSetterFactory implements Factory<BackgroundSetter> {
  // The Provider is held unresolved until get() runs, so constructing the factory needs no Context
  // yet.
  private final Provider<Context> contextProvider;

  public PinModule_ProvideBackgroundSetterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundSetter get() {
    return provideBackgroundSetter(contextProvider.get());
  }

  public static PinModule_ProvideBackgroundSetterFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvideBackgroundSetterFactory(contextProvider);
  }

  public static BackgroundSetter provideBackgroundSetter(Context context) {
    // PinModule's method returns a PinBackgroundSetter over the Context, and a null result throws
    // a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.provideBackgroundSetter(context));
  }
}
