/*
 * Dagger factory producing an EsiaAuthCustomTabsHelper from a Context. The Context provider is
 * fixed at construction, either directly or through create(). get() resolves it and calls
 * provideEsiaAuthCustomTabsHelper, which delegates to VkAuthModule.INSTANCE and throws
 * NullPointerException on a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory implements Factory<EsiaAuthCustomTabsHelper> {
  // Final, so the Context source cannot change after construction.
  private final Provider<Context> contextProvider;

  public VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EsiaAuthCustomTabsHelper get() {
    // The Context is fetched from the provider on each call, not cached by this factory.
    return provideEsiaAuthCustomTabsHelper(contextProvider.get());
  }

  public static VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory create(
      Provider<Context> contextProvider) {
    return new VkAuthModule_ProvideEsiaAuthCustomTabsHelperFactory(contextProvider);
  }

  public static EsiaAuthCustomTabsHelper provideEsiaAuthCustomTabsHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(VkAuthModule.INSTANCE.provideEsiaAuthCustomTabsHelper(context));
  }
}
