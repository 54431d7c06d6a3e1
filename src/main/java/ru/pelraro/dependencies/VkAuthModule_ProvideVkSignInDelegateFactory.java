/*
 * Dagger factory for VKConnectSignInDelegate that needs no inputs. get() calls
 * provideVkSignInDelegate, which asks VkAuthModule.INSTANCE for the delegate and throws
 * NullPointerException if it is null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VkAuthModule_ProvideVkSignInDelegateFactory implements Factory<VKConnectSignInDelegate> {
  @Override
  public VKConnectSignInDelegate get() {
    return provideVkSignInDelegate();
  }

  public static VKConnectSignInDelegate provideVkSignInDelegate() {
    return Preconditions.checkNotNullFromProvides(VkAuthModule.INSTANCE.provideVKConnectSignInDelegate());
  }

  // Holds a single factory instance, created when the nested class is first accessed; JVM class
  // initialisation makes that creation thread-safe.
  private static final class InstanceHolder {
    private static final VkAuthModule_ProvideVkSignInDelegateFactory INSTANCE = new VkAuthModule_ProvideVkSignInDelegateFactory();
  }
}
