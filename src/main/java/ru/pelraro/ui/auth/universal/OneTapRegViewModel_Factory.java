/*
 * Dagger factory for OneTapRegViewModel. get pulls a VkSdkProvider and a UrlProvider from the
 * injected providers and passes them to newInstance, which calls the constructor, so every get
 * yields a new view model. newInstance is static and builds one from values already at hand, with
 * no providers involved.
 */
package ru.pelraro.ui.auth.universal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class OneTapRegViewModel_Factory implements Factory<OneTapRegViewModel> {
  private Provider<VkSdkProvider> vkSdkProviderProvider;

  private Provider<UrlProvider> urlProviderProvider;

  public OneTapRegViewModel_Factory(Provider<VkSdkProvider> vkSdkProviderProvider,
      Provider<UrlProvider> urlProviderProvider) {
    this.vkSdkProviderProvider = vkSdkProviderProvider;
    this.urlProviderProvider = urlProviderProvider;
  }

  @Override
  public OneTapRegViewModel get() {
    return newInstance(vkSdkProviderProvider.get(), urlProviderProvider.get());
  }

  public static OneTapRegViewModel newInstance(VkSdkProvider vkSdkProvider,
      UrlProvider urlProvider) {
    return new OneTapRegViewModel(vkSdkProvider, urlProvider);
  }
}
