/*
 * Holds a provider of CookieKitFactory. Each injectMembers call takes one value from the provider
 * and hands it to the static helper, which writes it into the survey activity's field. That helper
 * can also be used alone with a value already in hand.
 */
package ru.pelraro.ui.calls;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

/**
 * Dagger-generated injector that sets CallsSurveyActivity's cookieKitFactory field directly, so
 * it must not be private.
 */
@QualifierMetadata
@DaggerGenerated
public final class CallsSurveyActivity_MembersInjector implements MembersInjector<CallsSurveyActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public CallsSurveyActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(CallsSurveyActivity instance) {
    // The provider is asked again on each call. Whether that gives a shared or a new instance
    // depends on the binding's scope.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.calls.CallsSurveyActivity.cookieKitFactory")
  public static void injectCookieKitFactory(CallsSurveyActivity instance, CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
