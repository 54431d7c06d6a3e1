/*
 * Dagger factory for MyTargetBannerCache. It asks AdModule for the cache and needs no provider
 * inputs.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerCache;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideMtBannerCacheFactory implements Factory<MyTargetBannerCache> {
  private AdModule module;

  @Override
  public MyTargetBannerCache get() {
    // Without caching here, repeated get calls return whatever the module creates each time.
    // Sharing one cache needs scoping elsewhere.
    return proxyProvideMtBannerCache(module);
  }

  public static MyTargetBannerCache proxyProvideMtBannerCache(AdModule instance) {
    // Preconditions.checkNotNullFromProvides rejects a null cache from the module.
    return Preconditions.checkNotNullFromProvides(instance.createMyTargetBannerCache());
  }
}
