/*
 * Creates the ImageLoaderRepository from a Context via BaseModule's shared INSTANCE. The
 * repository is the input that BaseModule_ProvideImageLoaderFactory requests to build an
 * ImageLoader.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.imageloader.ImageLoaderRepository;

/**
 * A creator of providers for {@link ImageLoaderRepository}, from {@link BaseModule#provideImageLoaderRepository}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideImageLoaderRepositoryFactory implements Factory<ImageLoaderRepository> {
  // Context source, read only when get() runs.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideImageLoaderRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Calls the module again on each invocation, so callers that need one shared repository must
  // cache it outside this class.
  @Override
  public ImageLoaderRepository get() {
    return provideImageLoaderRepository(contextProvider.get());
  }

  public static BaseModule_ProvideImageLoaderRepositoryFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideImageLoaderRepositoryFactory(contextProvider);
  }

  // Can be used without a factory. A null repository causes a NullPointerException.
  public static ImageLoaderRepository provideImageLoaderRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideImageLoaderRepository(context));
  }
}
