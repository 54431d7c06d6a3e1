/*
 * Supplies a VkSdkProvider to the injector. It takes a Context from the injected provider, passes
 * it to the shared AuthViewModelModule INSTANCE, and null-checks the result before returning it.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

/**
 * A creator of providers for {@link VkSdkProvider}, from {@link AuthViewModelModule#provideVkSdkProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideVkSdkProviderFactory implements Factory<VkSdkProvider> {
  // Source of the Context argument. It is read only when get() runs, not when the factory is
  // built.
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkSdkProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Builds a new value on every call, because nothing in this class caches the result.
  @Override
  public VkSdkProvider get() {
    return provideVkSdkProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideVkSdkProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkSdkProviderFactory(contextProvider);
  }

  // Can be called without a factory object. A null from the module method becomes a
  // NullPointerException here instead of being injected.
  public static VkSdkProvider provideVkSdkProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkSdkProvider(context));
  }
}
