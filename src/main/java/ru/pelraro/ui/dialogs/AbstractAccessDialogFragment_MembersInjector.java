/*
 * Sets the authExecutor field of an AbstractAccessDialogFragment. injectMembers takes an
 * AuthOperationExecutor from the provider on each call and writes it into the field through the
 * static helper. The field is assigned directly, so it must be visible from this package.
 */
package ru.pelraro.ui.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class AbstractAccessDialogFragment_MembersInjector implements MembersInjector<AbstractAccessDialogFragment> {
  private final Provider<AuthOperationExecutor> authExecutorProvider;

  public AbstractAccessDialogFragment_MembersInjector(Provider<AuthOperationExecutor> authExecutorProvider) {
    this.authExecutorProvider = authExecutorProvider;
  }

  @Override
  public void injectMembers(AbstractAccessDialogFragment instance) {
    // The provider is asked again on each call, and the binding's scope decides whether the
    // instance is shared.
    injectAuthExecutor(instance, authExecutorProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.dialogs.AbstractAccessDialogFragment.authExecutor")
  public static void injectAuthExecutor(AbstractAccessDialogFragment instance, AuthOperationExecutor authExecutor) {
    instance.authExecutor = authExecutor;
  }
}
