/*
 * Fills AttachMoneyActivity's cookieKitFactory field for Dagger: injectMembers asks the provider
 * for a value on each call and hands it to the static method, which assigns the field directly and
 * can also be called with a value obtained some other way.
 */
package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class AttachMoneyActivity_MembersInjector implements MembersInjector<AttachMoneyActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public AttachMoneyActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(AttachMoneyActivity instance) {
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  /**
   * Records the target field so Dagger's tooling can match this method to it.
   */
  @InjectedFieldSignature("ru.pelraro.ui.webview.AttachMoneyActivity.cookieKitFactory")
  public static void injectCookieKitFactory(AttachMoneyActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
