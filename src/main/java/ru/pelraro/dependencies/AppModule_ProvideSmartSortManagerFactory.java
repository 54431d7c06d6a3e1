/*
 * Supplies a SmartSortManager from the Context and the configuration repository. get() reads each
 * provider once, Context first, and passes both values to AppModule's provideSmartSortManager,
 * returning the result after a null check. Nothing is cached, so every get() asks the module
 * again.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

/**
 * A creator of providers for {@link SmartSortManager}, from {@link AppModule#provideSmartSortManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideSmartSortManagerFactory implements Factory<SmartSortManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationRepository> configRepoProvider;

  // Construction only keeps the two providers; neither the Context nor the ConfigurationRepository
  // is obtained until get() runs.
  public AppModule_ProvideSmartSortManagerFactory(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider) {
    this.contextProvider = contextProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public SmartSortManager get() {
    return provideSmartSortManager(contextProvider.get(), configRepoProvider.get());
  }

  public static AppModule_ProvideSmartSortManagerFactory create(Provider<Context> contextProvider, Provider<ConfigurationRepository> configRepoProvider) {
    return new AppModule_ProvideSmartSortManagerFactory(contextProvider, configRepoProvider);
  }

  public static SmartSortManager provideSmartSortManager(Context context, ConfigurationRepository configRepo) {
    // A null from the module raises NullPointerException here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSmartSortManager(context, configRepo));
  }
}
