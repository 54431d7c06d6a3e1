/*
 * Dagger factory that returns the Moshi instance made by AdModule.createMoshi. It needs no other
 * dependencies.
 */
package ru.pelraro.ads.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModule_ProvideMoshiFactory implements Factory<Moshi> {
  private AdModule module;

  @Override
  public Moshi get() {
    // Each call goes back to the module, so whether one Moshi is shared depends on the module or
    // on scoping outside this factory.
    return proxyProvideMoshi(module);
  }

  public static Moshi proxyProvideMoshi(AdModule instance) {
    // Null results from createMoshi are rejected by Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.createMoshi());
  }
}
