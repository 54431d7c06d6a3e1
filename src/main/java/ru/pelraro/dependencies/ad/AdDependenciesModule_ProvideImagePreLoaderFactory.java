/*
 * Dagger factory for ImagePreLoader. get() resolves a Context from its provider and passes it to
 * provideImagePreLoader, which delegates to AdDependenciesModule.INSTANCE and throws
 * NullPointerException on a null result.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ImagePreLoader;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideImagePreLoaderFactory implements Factory<ImagePreLoader> {
  private Provider<Context> contextProvider;

  @Override
  public ImagePreLoader get() {
    return provideImagePreLoader(contextProvider.get());
  }

  // Can be called directly when a Context is already at hand.
  public static ImagePreLoader provideImagePreLoader(Context context) {
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideImagePreLoader(context));
  }
}
