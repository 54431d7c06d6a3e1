/*
 * Supplies a CookieKitFactory to the dependency graph by calling provideCookieKitFactory on the
 * WebModule singleton. It needs no inputs, so it holds no state, and each get() calls the module
 * method again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * A creator of providers for {@link CookieKitFactory}, from {@link WebModule#provideCookieKitFactory}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebModule_ProvideCookieKitFactoryFactory implements Factory<CookieKitFactory> {
  public WebModule_ProvideCookieKitFactoryFactory() {
  }

  @Override
  public CookieKitFactory get() {
    return provideCookieKitFactory();
  }

  public static WebModule_ProvideCookieKitFactoryFactory create() {
    return new WebModule_ProvideCookieKitFactoryFactory();
  }

  public static CookieKitFactory provideCookieKitFactory() {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // caller never gets null from here.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.provideCookieKitFactory());
  }
}
