/*
 * Supplies UrlProvider for Dagger by passing a Context to
 * AuthViewModelModule.INSTANCE.provideUrlProvider. Each get fetches the Context again and calls
 * the module, with no caching in the factory.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;

/**
 * A creator of providers for {@link UrlProvider}, from {@link AuthViewModelModule#provideUrlProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideUrlProviderFactory implements Factory<UrlProvider> {
  // Only dependency, resolved per get call.
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideUrlProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UrlProvider get() {
    // A Context provider that throws stops the call before the module is reached.
    return provideUrlProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideUrlProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideUrlProviderFactory(contextProvider);
  }

  // Static path for callers that already hold a Context. A null from the module becomes a
  // NullPointerException through checkNotNullFromProvides.
  public static UrlProvider provideUrlProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideUrlProvider(context));
  }
}
