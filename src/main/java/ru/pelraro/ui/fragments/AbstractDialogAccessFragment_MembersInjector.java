/*
 * Fills the authOperationExecutor field of an AbstractDialogAccessFragment from a Provider. create
 * wraps the provider in a new injector. injectMembers asks the provider for a value on each call
 * and hands it to the static setter, which writes the field.
 */
package ru.pelraro.ui.fragments;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.logic.profile.AuthOperationExecutor;

/**
 * Sets the injected fields of AbstractDialogAccessFragment; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbstractDialogAccessFragment_MembersInjector implements MembersInjector<AbstractDialogAccessFragment> {
  // Only the provider is kept when the injector is built; an executor is fetched from it only when
  // injectMembers runs.
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public AbstractDialogAccessFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  public static MembersInjector<AbstractDialogAccessFragment> create(Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    return new AbstractDialogAccessFragment_MembersInjector(authOperationExecutorProvider);
  }

  @Override
  public void injectMembers(AbstractDialogAccessFragment instance) {
    // The provider is queried on every call, so whether two fragments share one executor depends
    // on what the provider returns, not on this class.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.AbstractDialogAccessFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractDialogAccessFragment instance, AuthOperationExecutor authOperationExecutor) {
    // Writes the field directly, so the field must be reachable from this package; the value is
    // stored as given, with no null check.
    instance.authOperationExecutor = authOperationExecutor;
  }
}
