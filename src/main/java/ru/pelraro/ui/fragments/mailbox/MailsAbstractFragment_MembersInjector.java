/*
 * Sets the two injected fields of a MailsAbstractFragment, the auth operation executor and the
 * go-to-action analytics tracker, from providers given to the constructor. injectMembers takes one
 * value from each provider in that order and writes it through a static setter that assigns the
 * field directly. The setters can also be used alone to set just one field.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class MailsAbstractFragment_MembersInjector implements MembersInjector<MailsAbstractFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionAnalyticTracker> goToActionTrackerProvider;

  public MailsAbstractFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<GoToActionAnalyticTracker> goToActionTrackerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionTrackerProvider = goToActionTrackerProvider;
  }

  @Override
  public void injectMembers(MailsAbstractFragment instance) {
    // get() is called on every injection, so each fragment receives whatever the binding yields at
    // that moment.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionTracker(instance, goToActionTrackerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(MailsAbstractFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  /**
   * Names the exact field this setter writes.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment.goToActionTracker")
  public static void injectGoToActionTracker(MailsAbstractFragment instance,
      GoToActionAnalyticTracker goToActionTracker) {
    instance.goToActionTracker = goToActionTracker;
  }
}
