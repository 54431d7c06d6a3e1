/*
 * Holds a provider of CookieKitFactory. Each injectMembers call takes one value from the provider
 * and writes it into the activity's field through the static helper. That helper can also be
 * called on its own with a ready value.
 */
package ru.pelraro.ui.calls;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Dagger-generated injector that sets CallsChatActivity's cookieKitFactory field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class CallsChatActivity_MembersInjector implements MembersInjector<CallsChatActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public CallsChatActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(CallsChatActivity instance) {
    // The provider is asked again on each call. Whether that gives a shared or a new instance
    // depends on the binding's scope.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.calls.CallsChatActivity.cookieKitFactory")
  public static void injectCookieKitFactory(CallsChatActivity instance, CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
