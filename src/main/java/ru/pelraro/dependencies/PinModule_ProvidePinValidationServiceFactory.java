/*
 * Supplies a PinValidationService by taking a Context from its provider and passing it to
 * PinModule.INSTANCE.providePinValidationService. The qualifier metadata marks that Context as the
 * application context rather than any other Context binding. The scope metadata names Singleton,
 * yet this class keeps no instance and repeats the module call on every get().
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinValidationService;

/**
 * A creator of providers for {@link PinValidationService}, from
 * {@link PinModule#providePinValidationService}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvidePinValidationServiceFactory implements Factory<PinValidationService> {
  private final Provider<Context> contextProvider;

  public PinModule_ProvidePinValidationServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinValidationService get() {
    return providePinValidationService(contextProvider.get());
  }

  public static PinModule_ProvidePinValidationServiceFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvidePinValidationServiceFactory(contextProvider);
  }

  public static PinValidationService providePinValidationService(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinValidationService(context));
  }
}
