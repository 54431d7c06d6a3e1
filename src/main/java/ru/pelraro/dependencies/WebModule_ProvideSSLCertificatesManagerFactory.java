/*
 * Supplies an SSLCertificatesManager to the dependency graph. get() takes a Context from the held
 * provider and passes it to provideSSLCertificatesManager on the WebModule singleton. The Context
 * provider is the only state, and it is read again on each get().
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

/**
 * A creator of providers for {@link SSLCertificatesManager}, from {@link WebModule#provideSSLCertificatesManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebModule_ProvideSSLCertificatesManagerFactory implements Factory<SSLCertificatesManager> {
  // The Context is fetched only when get() runs, not when this factory is built.
  private final Provider<Context> contextProvider;

  public WebModule_ProvideSSLCertificatesManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SSLCertificatesManager get() {
    return provideSSLCertificatesManager(contextProvider.get());
  }

  public static WebModule_ProvideSSLCertificatesManagerFactory create(Provider<Context> contextProvider) {
    return new WebModule_ProvideSSLCertificatesManagerFactory(contextProvider);
  }

  public static SSLCertificatesManager provideSSLCertificatesManager(Context context) {
    // A null result from the module throws a NullPointerException here, so no caller gets null.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideSSLCertificatesManager(context));
  }
}
