/*
 * Dagger factory for the GoogleSettingsProvider interface. get() resolves the Context provider and
 * hands it to provideGoogleSettingsProvider, which asks AdDependenciesModule.INSTANCE for an
 * implementation and rejects null with NullPointerException.
 */
package ru.pelraro.dependencies.ad;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdDependenciesModule_ProvideGoogleSettingsProviderFactory implements Factory<GoogleSettingsProvider> {
  private Provider<Context> contextProvider;

  @Override
  public GoogleSettingsProvider get() {
    return provideGoogleSettingsProvider(contextProvider.get());
  }

  // The static form lets callers pass a Context directly, without using the provider field.
  public static GoogleSettingsProvider provideGoogleSettingsProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.provideGoogleSettingsProvider(context));
  }
}
