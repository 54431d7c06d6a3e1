/*
 * Dagger factory for GoogleAdLoaderStrategy that takes a Context. get() reads the Context provider
 * and passes the value to provideGoogleAdLoaderStrategy, which delegates to
 * AdDependenciesModule.INSTANCE and throws NullPointerException if the module returns null.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.GoogleAdLoaderStrategy;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideGoogleAdLoaderStrategyFactory implements Factory<GoogleAdLoaderStrategy> {
  private Provider<Context> contextProvider;

  @Override
  public GoogleAdLoaderStrategy get() {
    // The Context is obtained from the provider again on every call.
    return provideGoogleAdLoaderStrategy(contextProvider.get());
  }

  public static GoogleAdLoaderStrategy provideGoogleAdLoaderStrategy(Context context) {
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideGoogleAdLoaderStrategy(context));
  }
}
