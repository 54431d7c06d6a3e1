package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;

/**
 * Hilt-generated setters that write the fragment's injected fields directly.
 */
@QualifierMetadata
@DaggerGenerated
public final class AbstractAccessFragmentCore_MembersInjector implements MembersInjector<AbstractAccessFragmentCore> {
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.authOperationExecutor")
  public static void injectAuthOperationExecutor(AbstractAccessFragmentCore instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore.goToActionInMailsListHandler")
  public static void injectGoToActionInMailsListHandler(AbstractAccessFragmentCore instance,
      GoToActionInMailsListHandler goToActionInMailsListHandler) {
    instance.goToActionInMailsListHandler = goToActionInMailsListHandler;
  }
}
