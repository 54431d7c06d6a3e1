/*
 * Sets the two injected fields of a PaymentActivity, the cookie kit factory and the message
 * container, from their providers. injectMembers fetches one value from each provider per call,
 * cookie factory first, and hands them to the static setters. The setters assign the fields
 * directly, so the fields must be visible to this package.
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
public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  private final Provider<MessageContainer> containerProvider;

  public PaymentActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider,
      Provider<MessageContainer> containerProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    this.containerProvider = containerProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // Each get() asks the provider again, so whether an instance is reused depends on the
    // provider, not on this class.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    injectContainer(instance, containerProvider.get());
  }

    @InjectedFieldSignature("ru.pelraro.ui.webview.PaymentActivity.cookieKitFactory")
    public static void injectCookieKitFactory(PaymentActivity instance, CookieKitFactory cookieKitFactory) {
        instance.cookieKitFactory = cookieKitFactory;
    }

    @InjectedFieldSignature("ru.pelraro.ui.webview.PaymentActivity.messageContainer")
    public static void injectContainer(PaymentActivity instance, MessageContainer container) {
        instance.messageContainer = container;
    }
}
