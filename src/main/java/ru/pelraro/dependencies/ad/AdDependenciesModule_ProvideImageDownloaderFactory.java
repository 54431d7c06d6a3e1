/*
 * Dagger factory for ImageDownloader with no dependencies. get() delegates to
 * provideImageDownloader, which gets the downloader from AdDependenciesModule.INSTANCE and throws
 * NullPointerException if it is null.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * A creator of providers for {@link ru.pelraro.imageloader.ImageDownloader}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideImageDownloaderFactory implements Factory<ImageDownloader> {
  @Override
  public ImageDownloader get() {
    // Nothing is cached here, so each call returns whatever the module method returns.
    return provideImageDownloader();
  }

  public static ImageDownloader provideImageDownloader() {
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideImageDownloader());
  }

  // One shared factory instance, created when the holder class is first loaded.
  private static final class InstanceHolder {
    private static final AdDependenciesModule_ProvideImageDownloaderFactory INSTANCE = new AdDependenciesModule_ProvideImageDownloaderFactory();
  }
}
