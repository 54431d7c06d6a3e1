/*
 * Fills AuthorizedWebViewActivity's cookieKitFactory field for Dagger: injectMembers asks the
 * provider for a value on each call and passes it to the static method, which assigns the field
 * directly and can also be called with a value obtained some other way.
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
public final class AuthorizedWebViewActivity_MembersInjector implements MembersInjector<AuthorizedWebViewActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public AuthorizedWebViewActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(AuthorizedWebViewActivity instance) {
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  /**
   * Records the target field so Dagger's tooling can match this method to it.
   */
  @InjectedFieldSignature("ru.pelraro.ui.webview.AuthorizedWebViewActivity.cookieKitFactory")
  public static void injectCookieKitFactory(AuthorizedWebViewActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
