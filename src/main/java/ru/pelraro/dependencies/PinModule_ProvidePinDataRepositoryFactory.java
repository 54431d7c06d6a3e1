/*
 * Produces the PIN data repository from the application-qualified Context. Each get() resolves the
 * Context and builds a new PinDataRepositoryImpl through PinModule. No instance is kept here, so
 * singleton reuse is left to the holder.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.pin.PinDataRepository;

/**
 * A creator of providers for {@link PinDataRepository}, from
 * {@link PinModule#providePinDataRepository}.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinModule_ProvidePinDataRepositoryFactory implements Factory<PinDataRepository> {
  private final Provider<Context> contextProvider;

  public PinModule_ProvidePinDataRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PinDataRepository get() {
    // Each call resolves the Context again, so two get() calls give two separate repositories.
    return providePinDataRepository(contextProvider.get());
  }

  public static PinModule_ProvidePinDataRepositoryFactory create(Provider<Context> contextProvider) {
    return new PinModule_ProvidePinDataRepositoryFactory(contextProvider);
  }

  public static PinDataRepository providePinDataRepository(Context context) {
    // A null from PinModule's method throws a NullPointerException rather than reaching a
    // consumer.
    return Preconditions.checkNotNullFromProvides(PinModule.INSTANCE.providePinDataRepository(context));
  }
}
