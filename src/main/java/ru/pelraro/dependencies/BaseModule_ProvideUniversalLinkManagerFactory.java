/*
 * Supplies a UniversalLinkManager that BaseModule's shared INSTANCE builds from a Context. The
 * Context is obtained at request time and the module's result is checked for null.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.universallink.UniversalLinkManager;

/**
 * A creator of providers for {@link UniversalLinkManager}, from {@link BaseModule#provideUniversalLinkManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideUniversalLinkManagerFactory implements Factory<UniversalLinkManager> {
  // Provider of the Context, queried on every get() call.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideUniversalLinkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Runs the module method afresh each time; no manager is reused here.
  @Override
  public UniversalLinkManager get() {
    return provideUniversalLinkManager(contextProvider.get());
  }

  public static BaseModule_ProvideUniversalLinkManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideUniversalLinkManagerFactory(contextProvider);
  }

  // Throws a NullPointerException when BaseModule returns null for the link manager.
  public static UniversalLinkManager provideUniversalLinkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideUniversalLinkManager(context));
  }
}
