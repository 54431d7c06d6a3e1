/*
 * Supplies a ShrinkManager from a WorkScheduler, analytics, the configuration repository, a
 * ShrinkManagerStorage and a TimeProvider. The constructor and create() keep only the five
 * providers. get() pulls one value from each in that order, hands them to AppModule's
 * provideShrinkManager, then rejects a null result. Nothing is cached here, so each get() returns
 * what the module builds from the providers' current values.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.shrink.service.ShrinkManager;
import ru.pelraro.logic.shrink.service.ShrinkManagerStorage;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

/**
 * A creator of providers for {@link ShrinkManager}, from {@link AppModule#provideShrinkManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideShrinkManagerFactory implements Factory<ShrinkManager> {
  private final Provider<WorkScheduler> workSchedulerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  // Storage and the time source come in through providers, so the graph decides which
  // ShrinkManagerStorage and TimeProvider instances the manager receives without any change to the
  // module call.
  private final Provider<ShrinkManagerStorage> storageProvider;

  private final Provider<TimeProvider> timeProviderProvider;

  public AppModule_ProvideShrinkManagerFactory(Provider<WorkScheduler> workSchedulerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ShrinkManagerStorage> storageProvider, Provider<TimeProvider> timeProviderProvider) {
    this.workSchedulerProvider = workSchedulerProvider;
    this.analyticsProvider = analyticsProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.storageProvider = storageProvider;
    this.timeProviderProvider = timeProviderProvider;
  }

  @Override
  public ShrinkManager get() {
    // Argument order matters only for side effects: workSchedulerProvider.get() runs first and
    // timeProviderProvider.get() last, and an exception in any provider stops the call before the
    // module is invoked.
    return provideShrinkManager(workSchedulerProvider.get(), analyticsProvider.get(), configurationRepositoryProvider.get(), storageProvider.get(), timeProviderProvider.get());
  }

  public static AppModule_ProvideShrinkManagerFactory create(Provider<WorkScheduler> workSchedulerProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configurationRepositoryProvider, Provider<ShrinkManagerStorage> storageProvider, Provider<TimeProvider> timeProviderProvider) {
    return new AppModule_ProvideShrinkManagerFactory(workSchedulerProvider, analyticsProvider, configurationRepositoryProvider, storageProvider, timeProviderProvider);
  }

  public static ShrinkManager provideShrinkManager(WorkScheduler workScheduler, MailAppAnalytics analytics, ConfigurationRepository configurationRepository, ShrinkManagerStorage storage, TimeProvider timeProvider) {
    // checkNotNullFromProvides throws NullPointerException on a null manager.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideShrinkManager(workScheduler, analytics, configurationRepository, storage, timeProvider));
  }
}
