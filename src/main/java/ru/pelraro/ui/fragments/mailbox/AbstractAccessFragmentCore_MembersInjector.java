/*
 * Dagger members injector for AbstractAccessFragmentCore. It keeps one provider per injected
 * field, and injectMembers asks each provider for a value and writes that value straight into the
 * field. The static setters can also be called on their own to fill a single field.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class AbstractAccessFragmentCore_MembersInjector implements MembersInjector<AbstractAccessFragmentCore> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionInMailsListHandler> goToActionInMailsListHandlerProvider;

  public AbstractAccessFragmentCore_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<GoToActionInMailsListHandler> goToActionInMailsListHandlerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionInMailsListHandlerProvider = goToActionInMailsListHandlerProvider;
  }

  @Override
  public void injectMembers(AbstractAccessFragmentCore instance) {
    // Each call asks the provider again, so whether fragments share an instance depends on how
    // that type is bound.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionInMailsListHandler(instance, goToActionInMailsListHandlerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractAccessFragmentCore instance,
      AuthOperationExecutor authOperationExecutor) {
    // Assigns whatever value it is given, null included, without any check.
    instance.authOperationExecutor = authOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.goToActionInMailsListHandler")
  public static void injectGoToActionInMailsListHandler(AbstractAccessFragmentCore instance,
      GoToActionInMailsListHandler goToActionInMailsListHandler) {
    instance.goToActionInMailsListHandler = goToActionInMailsListHandler;
  }
}
