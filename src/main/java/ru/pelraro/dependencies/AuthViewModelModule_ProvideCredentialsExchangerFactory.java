/*
 * Supplies CredentialsExchanger for Dagger without any inputs: get calls
 * AuthViewModelModule.INSTANCE.provideCredentialsExchanger and null-checks the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;

/**
 * A creator of providers for {@link CredentialsExchanger}, from {@link AuthViewModelModule#provideCredentialsExchanger}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModelModule_ProvideCredentialsExchangerFactory implements Factory<CredentialsExchanger> {
  // The module method takes no arguments, so there is no state to hold.
  public AuthViewModelModule_ProvideCredentialsExchangerFactory() {
  }

  @Override
  public CredentialsExchanger get() {
    // Every call reaches the module method. Whether the returned object is shared depends on that
    // method, not on this class.
    return provideCredentialsExchanger();
  }

  public static AuthViewModelModule_ProvideCredentialsExchangerFactory create() {
    return new AuthViewModelModule_ProvideCredentialsExchangerFactory();
  }

  // A null from the module becomes a NullPointerException through checkNotNullFromProvides.
  public static CredentialsExchanger provideCredentialsExchanger() {
    return Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideCredentialsExchanger());
  }
}
