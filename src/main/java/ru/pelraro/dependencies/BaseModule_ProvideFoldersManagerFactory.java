/*
 * Provides a FoldersManager that BaseModule's shared INSTANCE builds from a Context. The Context
 * is fetched on demand and the module's result is checked for null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.content.FoldersManager;

/**
 * A creator of providers for {@link FoldersManager}, from {@link BaseModule#provideFoldersManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideFoldersManagerFactory implements Factory<FoldersManager> {
  // Consulted on every get() call rather than once in the constructor.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideFoldersManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is cached, so repeated calls reach provideFoldersManager each time.
  @Override
  public FoldersManager get() {
    return provideFoldersManager(contextProvider.get());
  }

  public static BaseModule_ProvideFoldersManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideFoldersManagerFactory(contextProvider);
  }

  // Throws a NullPointerException if the module returns null instead of a FoldersManager.
  public static FoldersManager provideFoldersManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideFoldersManager(context));
  }
}
