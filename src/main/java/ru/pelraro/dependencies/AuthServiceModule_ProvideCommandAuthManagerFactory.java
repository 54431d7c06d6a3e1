/*
 * Supplies a CommandAuthManager by calling provideCommandAuthManager on a stored AuthServiceModule
 * instance with the Context its provider yields at each get(). The manager is not cached here, so
 * every call asks the module again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.serverapi.CommandAuthManager;

/**
 * A creator of providers for {@link CommandAuthManager}, from {@link AuthServiceModule#provideCommandAuthManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthServiceModule_ProvideCommandAuthManagerFactory implements Factory<CommandAuthManager> {
  // The module is held directly, not through a provider, so the same instance serves every get()
  // call for the life of this factory.
  private final AuthServiceModule module;

  private final Provider<Context> contextProvider;

  public AuthServiceModule_ProvideCommandAuthManagerFactory(AuthServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommandAuthManager get() {
    return provideCommandAuthManager(module, contextProvider.get());
  }

  public static AuthServiceModule_ProvideCommandAuthManagerFactory create(AuthServiceModule module, Provider<Context> contextProvider) {
    return new AuthServiceModule_ProvideCommandAuthManagerFactory(module, contextProvider);
  }

  public static CommandAuthManager provideCommandAuthManager(AuthServiceModule instance, Context context) {
    // A null manager from the module ends in NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCommandAuthManager(context));
  }
}
