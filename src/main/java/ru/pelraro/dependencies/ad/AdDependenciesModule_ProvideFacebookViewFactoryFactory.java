/*
 * Dagger factory that exposes AdDependenciesModule's FacebookViewFactory without any inputs. get()
 * forwards to provideFacebookViewFactory, which returns the module's value as it is. Unlike the
 * other module-backed factories here it has no non-null check, and both methods are marked
 * @Nullable, so callers must handle null.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.facebook.ads.FacebookViewFactory;

/**
 * A creator of providers for {@link ru.pelraro.facebook.ads.FacebookViewFactory}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideFacebookViewFactoryFactory implements Factory<FacebookViewFactory> {
  @Override
  @Nullable
  public FacebookViewFactory get() {
    return provideFacebookViewFactory();
  }

  @Nullable
  public static FacebookViewFactory provideFacebookViewFactory() {
    return AdDependenciesModule.INSTANCE.provideFacebookViewFactory();
  }

  // One shared instance of this stateless factory.
  private static final class InstanceHolder {
    private static final AdDependenciesModule_ProvideFacebookViewFactoryFactory INSTANCE = new AdDependenciesModule_ProvideFacebookViewFactoryFactory();
  }
}
