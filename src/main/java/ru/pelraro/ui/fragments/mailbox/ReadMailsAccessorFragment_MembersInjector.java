/*
 * Sets the two @Inject fields of ReadMailsAccessorFragment from Dagger providers. injectMembers
 * asks each provider for a value and passes it to one static setter per field, and that setter
 * assigns the field directly. This direct assignment is why those fields are not private. The
 * static setters can also be called on their own to inject a single field.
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
public final class ReadMailsAccessorFragment_MembersInjector implements MembersInjector<ReadMailsAccessorFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider;

  public ReadMailsAccessorFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<GoToActionAnalyticTracker> goToActionAnalyticTrackerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.goToActionAnalyticTrackerProvider = goToActionAnalyticTrackerProvider;
  }

  @Override
  public void injectMembers(ReadMailsAccessorFragment instance) {
    // Each call to injectMembers fetches from the providers again; whether that returns a new
    // object depends on how the providers are scoped.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectGoToActionAnalyticTracker(instance, goToActionAnalyticTrackerProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(ReadMailsAccessorFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment.goToActionAnalyticTracker")
  public static void injectGoToActionAnalyticTracker(ReadMailsAccessorFragment instance,
      GoToActionAnalyticTracker goToActionAnalyticTracker) {
    instance.goToActionAnalyticTracker = goToActionAnalyticTracker;
  }
}
