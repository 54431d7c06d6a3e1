/*
 * Supplies a DeeplinkInteractor by passing a Context from the injected provider to
 * BaseModule.INSTANCE.provideDeeplinkInteractor, then null-checking the result.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.deeplink.DeeplinkInteractor;

/**
 * A creator of providers for {@link DeeplinkInteractor}, from {@link BaseModule#provideDeeplinkInteractor}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideDeeplinkInteractorFactory implements Factory<DeeplinkInteractor> {
  // Stored by the constructor and used only in get(), so the Context is not fetched until an
  // interactor is requested.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideDeeplinkInteractorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Produces a new interactor per call; no value is kept between calls.
  @Override
  public DeeplinkInteractor get() {
    return provideDeeplinkInteractor(contextProvider.get());
  }

  public static BaseModule_ProvideDeeplinkInteractorFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideDeeplinkInteractorFactory(contextProvider);
  }

  // Static entry that skips the provider. A null interactor from BaseModule becomes a
  // NullPointerException.
  public static DeeplinkInteractor provideDeeplinkInteractor(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideDeeplinkInteractor(context));
  }
}
