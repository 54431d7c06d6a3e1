/*
 * Sets the three injected fields of a MailViewFragment from providers given to the constructor.
 * injectMembers takes one value from each provider, in the order auth operation executor, image
 * loader repository, consent manager, and passes each to a static setter that assigns the field
 * directly. Because of this, those fragment fields must be reachable from this package. The static
 * setters can also be called alone to set a single field.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;

@QualifierMetadata
@DaggerGenerated
public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<ImageLoaderRepository> imageLoaderRepositoryProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  public MailViewFragment_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider, Provider<ImageLoaderRepository> imageLoaderRepositoryProvider, Provider<ConsentManager> consentManagerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.imageLoaderRepositoryProvider = imageLoaderRepositoryProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public void injectMembers(MailViewFragment instance) {
    // get() is called on every injection, so each fragment gets whatever its binding yields at
    // that moment; nothing is cached here.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectImageLoaderRepository(instance, imageLoaderRepositoryProvider.get());
    injectConsentManager(instance, consentManagerProvider.get());
  }

  /**
   * Records the fully qualified name of the field this setter writes.
   */
  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailViewFragment.authOperationExecutor")
  public static void injectAuthOperationExecutor(MailViewFragment instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailViewFragment.imageLoaderRepository")
  public static void injectImageLoaderRepository(MailViewFragment instance,
      ImageLoaderRepository imageLoaderRepository) {
    instance.imageLoaderRepository = imageLoaderRepository;
  }

  @InjectedFieldSignature("ru.pelraro.ui.fragments.mailbox.MailViewFragment.consentManager")
  public static void injectConsentManager(MailViewFragment instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}
