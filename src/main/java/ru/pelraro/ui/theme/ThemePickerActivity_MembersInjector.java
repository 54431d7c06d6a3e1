/*
 * Fills ThemePickerActivity's cookieKitFactory. On every call, injectMembers takes a factory from
 * the provider and hands it to the static injectCookieKitFactory, which writes the field directly.
 */
package ru.pelraro.ui.theme;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata
@DaggerGenerated
public final class ThemePickerActivity_MembersInjector implements MembersInjector<ThemePickerActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public ThemePickerActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(ThemePickerActivity instance) {
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.theme.ThemePickerActivity.cookieKitFactory")
  public static void injectCookieKitFactory(ThemePickerActivity instance, CookieKitFactory cookieKitFactory) {
    // A plain field write, so cookieKitFactory must be non-private and reachable from this
    // package; the annotation above names the field it fills.
    instance.cookieKitFactory = cookieKitFactory;
  }
}
