/*
 * Dagger factory for MyTargetBannerCache with no inputs. get() calls provideMyTargetBannerCache,
 * which takes the cache from AdModuleOld.INSTANCE and throws NullPointerException if it is null.
 */
package ru.pelraro.dependencies.ad;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

/**
 * A creator of providers for {@link ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModuleOld_ProvideMyTargetBannerCacheFactory implements Factory<MyTargetBannerCache> {
  @Override
  public MyTargetBannerCache get() {
    // Whether repeated calls share one cache depends on AdModuleOld; this factory keeps no
    // reference to it.
    return provideMyTargetBannerCache();
  }

  public static MyTargetBannerCache provideMyTargetBannerCache() {
    return Preconditions.checkNotNullFromProvides(AdModuleOld.INSTANCE.provideMyTargetBannerCache());
  }

  // Holds a single factory instance, created on first use of the holder class.
  private static final class InstanceHolder {
    private static final AdModuleOld_ProvideMyTargetBannerCacheFactory INSTANCE = new AdModuleOld_ProvideMyTargetBannerCacheFactory();
  }
}
