/*
 * Dagger factory for AdAnalyticSender, built from a Context. The Context provider is stored by the
 * constructor or create(). get() resolves it and passes it to provideAdAnalyticSender, which
 * delegates to AdModuleOld.INSTANCE and throws NullPointerException when the module returns null.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdModuleOld_ProvideAdAnalyticSenderFactory implements Factory<AdAnalyticSender> {
  private Provider<Context> contextProvider;

  // Only stores the provider; the Context is first requested in get().
  public AdModuleOld_ProvideAdAnalyticSenderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AdModuleOld_ProvideAdAnalyticSenderFactory create(
      Provider<Context> contextProvider) {
    return new AdModuleOld_ProvideAdAnalyticSenderFactory(contextProvider);
  }

  @Override
  public AdAnalyticSender get() {
    // The Context is looked up again on each call.
    return provideAdAnalyticSender(contextProvider.get());
  }

  public static AdAnalyticSender provideAdAnalyticSender(Context context) {
    return Preconditions.checkNotNullFromProvides(AdModuleOld.INSTANCE.provideAdAnalyticSender(context));
  }
}
