/*
 * Produces a StringResolver from a Context through BaseModule's shared INSTANCE. The Context is
 * fetched only when a resolver is requested.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.utils.StringResolver;

/**
 * A creator of providers for {@link StringResolver}, from {@link BaseModule#provideStringResolver}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideStringResolverFactory implements Factory<StringResolver> {
  // Stored by the constructor and read in get().
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideStringResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is cached, so each call reaches provideStringResolver again.
  @Override
  public StringResolver get() {
    return provideStringResolver(contextProvider.get());
  }

  public static BaseModule_ProvideStringResolverFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideStringResolverFactory(contextProvider);
  }

  // Usable without a factory object. A null StringResolver fails with a NullPointerException.
  public static StringResolver provideStringResolver(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideStringResolver(context));
  }
}
