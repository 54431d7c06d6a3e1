/*
 * Yields an AccountManagerWrapper that BaseModule's shared INSTANCE builds from a Context. It is
 * wrapped as a Dagger Factory so the injector can request it on demand.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.AccountManagerWrapper;

/**
 * A creator of providers for {@link AccountManagerWrapper}, from {@link BaseModule#provideAccountManagerWrapper}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseModule_ProvideAccountManagerFactory implements Factory<AccountManagerWrapper> {
  // Asked for a Context only inside get(), so building this factory does not resolve the Context.
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideAccountManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is cached here, so two get() calls mean two calls into provideAccountManagerWrapper.
  @Override
  public AccountManagerWrapper get() {
    return provideAccountManager(contextProvider.get());
  }

  public static BaseModule_ProvideAccountManagerFactory create(Provider<Context> contextProvider) {
    return new BaseModule_ProvideAccountManagerFactory(contextProvider);
  }

  // The static name, provideAccountManager, differs from the module method it forwards to,
  // provideAccountManagerWrapper. A null return fails with a NullPointerException.
  public static AccountManagerWrapper provideAccountManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAccountManagerWrapper(context));
  }
}
