/*
 * Dagger members injector that fills the four @Inject fields of BaseMailActivity from providers
 * handed to its constructor. injectMembers asks each provider for a value and assigns it through
 * one static method per field.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({

})
public final class BaseMailActivity_MembersInjector implements MembersInjector<BaseMailActivity> {
  // One provider per injected field; get is called on each only when injection runs.
  private final Provider<SSLCertificatesManager> sslCertificatesManagerProvider;

  private final Provider<DeeplinkInteractor> deeplinkInteractorProvider;

  private final Provider<UniversalLinkManager> universalLinkManagerProvider;

  private final Provider<AuthOperationExecutor> authOperationExecutorProvider;

  public BaseMailActivity_MembersInjector(Provider<SSLCertificatesManager> sslCertificatesManagerProvider,
      Provider<DeeplinkInteractor> deeplinkInteractorProvider,
      Provider<UniversalLinkManager> universalLinkManagerProvider,
      Provider<AuthOperationExecutor> authOperationExecutorProvider) {
    this.sslCertificatesManagerProvider = sslCertificatesManagerProvider;
    this.deeplinkInteractorProvider = deeplinkInteractorProvider;
    this.universalLinkManagerProvider = universalLinkManagerProvider;
    this.authOperationExecutorProvider = authOperationExecutorProvider;
  }

  // Calls each provider once per injection, in a fixed order, and assigns the results to the
  // activity.
  @Override
  public void injectMembers(BaseMailActivity instance) {
    injectSslCertificatesManager(instance, sslCertificatesManagerProvider.get());
    injectDeeplinkInteractor(instance, deeplinkInteractorProvider.get());
    injectUniversalLinkManager(instance, universalLinkManagerProvider.get());
    injectAuthOperationExecutor(instance, authOperationExecutorProvider.get());
  }

  // Assigns the field directly, which works because the target field is package-private in the
  // same package; a private field could not be set this way.
  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.sslCertificatesManager")
  public static void injectSslCertificatesManager(BaseMailActivity instance,
      SSLCertificatesManager sslCertificatesManager) {
    instance.sslCertificatesManager = sslCertificatesManager;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.deeplinkInteractor")
  public static void injectDeeplinkInteractor(BaseMailActivity instance,
      DeeplinkInteractor deeplinkInteractor) {
    instance.deeplinkInteractor = deeplinkInteractor;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.universalLinkManager")
  public static void injectUniversalLinkManager(BaseMailActivity instance,
      UniversalLinkManager universalLinkManager) {
    instance.universalLinkManager = universalLinkManager;
  }

  @InjectedFieldSignature("ru.pelraro.ui.BaseMailActivity.authOperationExecutor")
  public static void injectAuthOperationExecutor(BaseMailActivity instance,
      AuthOperationExecutor authOperationExecutor) {
    instance.authOperationExecutor = authOperationExecutor;
  }
}
