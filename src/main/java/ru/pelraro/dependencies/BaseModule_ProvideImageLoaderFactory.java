/*
 * Builds an ImageLoader from an ImageLoaderRepository, not from a Context, so it depends on the
 * repository binding that BaseModule_ProvideImageLoaderRepositoryFactory supplies. get() resolves
 * the repository and passes it to BaseModule, which must return non-null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;

/**
 * A creator of providers for {@link ImageLoader}, from {@link BaseModule#provideImageLoader}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  // Source of the repository. It is queried inside get(), so the repository is obtained only when
  // a loader is requested.
  private final Provider<ImageLoaderRepository> repositoryProvider;

  public BaseModule_ProvideImageLoaderFactory(Provider<ImageLoaderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  // Fetches the repository and calls the module on every invocation; no loader is reused by this
  // class.
  @Override
  public ImageLoader get() {
    return provideImageLoader(repositoryProvider.get());
  }

  public static BaseModule_ProvideImageLoaderFactory create(Provider<ImageLoaderRepository> repositoryProvider) {
    return new BaseModule_ProvideImageLoaderFactory(repositoryProvider);
  }

  // A null ImageLoader from BaseModule is turned into a NullPointerException.
  public static ImageLoader provideImageLoader(ImageLoaderRepository repository) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideImageLoader(repository));
  }
}
