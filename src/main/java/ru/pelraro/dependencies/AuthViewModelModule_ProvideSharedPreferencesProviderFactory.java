/*
 * Supplies SharedPreferencesProvider for Dagger by handing a Context to
 * AuthViewModelModule.INSTANCE.provideSharedPreferencesProvider. Every get repeats the Context
 * lookup and the module call, and this class caches nothing.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;

/**
 * A creator of providers for {@link SharedPreferencesProvider}, from {@link AuthViewModelModule#provideSharedPreferencesProvider}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideSharedPreferencesProviderFactory implements Factory<SharedPreferencesProvider> {
  // Only dependency. It is stored at construction and resolved on each get.
  private final Provider<Context> contextProvider;

  public AuthViewModelModule_ProvideSharedPreferencesProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesProvider get() {
    // Whether repeated calls share one preferences object is decided by the module method, not
    // here.
    return provideSharedPreferencesProvider(contextProvider.get());
  }

  public static AuthViewModelModule_ProvideSharedPreferencesProviderFactory create(Provider<Context> contextProvider) {
    return new AuthViewModelModule_ProvideSharedPreferencesProviderFactory(contextProvider);
  }

  // The result goes through checkNotNullFromProvides, so a null from the module throws a
  // NullPointerException instead of reaching the VKID promo interactor factory that takes this
  // type.
  public static SharedPreferencesProvider provideSharedPreferencesProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideSharedPreferencesProvider(context));
  }
}
