package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class AttachMoneyActivity_MembersInjector implements MembersInjector<AttachMoneyActivity> {
  /**
   * Sets the cookie factory field directly; the field must be accessible from this package.
   */
  @InjectedFieldSignature("ru.pelraro.ui.webview.AttachMoneyActivity.cookieKitFactory")
  public static void injectCookieKitFactory(AttachMoneyActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
