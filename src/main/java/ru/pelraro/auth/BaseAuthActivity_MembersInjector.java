/*
 * Fills BaseAuthActivity's two injected fields, the VK Connect sign-in delegate and the analytics,
 * from providers kept since construction. The create factory and the constructor only store the
 * providers. Each injectMembers call then asks each provider for a value and writes it through a
 * static setter, first the delegate and then the analytics. The setters can also be called on
 * their own to set one field.
 */
package ru.pelraro.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.auth.webview.VKConnectSignInDelegate;

/**
 * Sets the injected fields of BaseAuthActivity; each static method writes the one field its signature
 * annotation names.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseAuthActivity_MembersInjector implements MembersInjector<BaseAuthActivity> {
  // Asked once for each injectMembers call; this class does not cache what it returns.
  private final Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseAuthActivity_MembersInjector(Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider, Provider<Analytics> analyticsProvider) {
    this.mVKConnectSignInDelegateProvider = mVKConnectSignInDelegateProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseAuthActivity> create(Provider<VKConnectSignInDelegate> mVKConnectSignInDelegateProvider, Provider<Analytics> analyticsProvider) {
    return new BaseAuthActivity_MembersInjector(mVKConnectSignInDelegateProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseAuthActivity instance) {
    // Each provider's get is called again here, so whether two activities share one delegate
    // depends on the provider's binding scope and not on this class.
    injectVkConnectSignInDelegate(instance, mVKConnectSignInDelegateProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.mVKConnectSignInDelegate")
  public static void injectVkConnectSignInDelegate(BaseAuthActivity instance, VKConnectSignInDelegate mVKConnectSignInDelegate) {
    // Plain field assignment from another class in the package, so the field in BaseAuthActivity
    // must not be private or this stops compiling.
    instance.mVKConnectSignInDelegate = mVKConnectSignInDelegate;
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.analytics")
  public static void injectAnalytics(BaseAuthActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
