/*
 * Supplies VkAccountProvider for Dagger by passing a Context to
 * AuthViewModelModule.INSTANCE.provideVkAccountProvider. Each get repeats the Context lookup and
 * module call, and nothing is cached.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.util.vk_account.VkAccountProvider;

/**
 * A creator of providers for {@link VkAccountProvider}, from {@link AuthViewModelModule#provideVkAccountProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideVkAccountProviderFactory implements Factory<VkAccountProvider> {
  // Only dependency, resolved on each get rather than at construction.
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideVkAccountProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VkAccountProvider get() {
    // Whether repeated calls share one account provider is decided by the module method.
    return provideVkAccountProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideVkAccountProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideVkAccountProviderFactory(contextProvider);
  }

  // A null from the module becomes a NullPointerException instead of reaching the bind interactor
  // factories that take this type.
  public static VkAccountProvider provideVkAccountProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkAccountProvider(context));
  }
}
