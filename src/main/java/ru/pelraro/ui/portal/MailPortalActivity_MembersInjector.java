/*
 * Fills three fields of a MailPortalActivity from providers: the auth operation executor, the
 * consent manager and the SSL certificates manager. Every injectMembers call asks each provider
 * for an instance at that moment, so whether the activity gets a shared or a new object depends on
 * how that provider is bound. The static inject methods each set a single field and can be called
 * on their own.
 */
package ru.pelraro.ui.portal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
@QualifierMetadata
public final class MailPortalActivity_MembersInjector implements MembersInjector<MailPortalActivity> {
  /**
   * Providers are held instead of instances, so no dependency is obtained until injectMembers
   * runs.
   */
  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

  public MailPortalActivity_MembersInjector(Provider<AuthOperationExecutor> authOperationExecutorProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<SSLCertificatesManager> sslCertificatesManagerProvider) {
    this.authOperationExecutorProvider = authOperationExecutorProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
  }

  @Override
  public void injectMembers(MailPortalActivity instance) {
    // Fields are set in a fixed order, with each provider's get running just before its
    // assignment; if the consent provider throws, the executor is already set but the consent and
    // SSL fields stay unset.
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
    injectConsentManager(instance, consentManagerProvider.get());
    injectSslCertificatesManager(instance, sslCertificatesManagerProvider.get());
  }

    @InjectedFieldSignature("ru.pelraro.ui.portal.MailPortalActivity.authOperationExecutor")
    public static void injectAuthOperationExecutor(MailPortalActivity instance, AuthOperationExecutor authOperationExecutor) {
        instance.authOperationExecutor = authOperationExecutor;
    }

    @InjectedFieldSignature("ru.pelraro.ui.portal.MailPortalActivity.consentManager")
    public static void injectConsentManager(MailPortalActivity instance, ConsentManager consentManager) {
        instance.consentManager = consentManager;
    }

    @InjectedFieldSignature("ru.pelraro.ui.portal.MailPortalActivity.sslCertificatesManager")
    public static void injectSslCertificatesManager(MailPortalActivity instance, SSLCertificatesManager sslCertificatesManager) {
        instance.sslCertificatesManager = sslCertificatesManager;
    }
}
