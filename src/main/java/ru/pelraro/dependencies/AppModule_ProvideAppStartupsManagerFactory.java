/*
 * Supplies the AppStartupManager built from five startup actions: shrink, installed-packages
 * check, radar log sending, caller ident and statistic sending. The constructor and create() only
 * keep the five providers. get() pulls one instance from each and passes them, in that fixed
 * order, to AppModule's provideAppStartupManager through the static provideAppStartupsManager. The
 * factory caches nothing, so each get() yields whatever the module builds afresh from fresh
 * provider values.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.setup.action.AppStatisticSenderStartup;
import ru.pelraro.setup.action.CallerIdentAppStartup;
import ru.pelraro.setup.action.InstalledPackagesCheckAppStartup;
import ru.pelraro.setup.action.SendRadarLogsAppStartup;
import ru.pelraro.setup.action.ShrinkAppStartup;

/**
 * A creator of providers for {@link AppStartupManager}, from {@link AppModule#provideAppStartupManager}.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAppStartupsManagerFactory implements Factory<AppStartupManager> {
  // Each provider field is read only inside get(), never during construction, so no startup action
  // is built until the manager is first asked for.
  private final Provider<ShrinkAppStartup> shrinkProvider;

  private final Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckProvider;

  private final Provider<SendRadarLogsAppStartup> sendRadarLogsProvider;

  private final Provider<CallerIdentAppStartup> callerIdentAppStartupProvider;

  private final Provider<AppStatisticSenderStartup> appStatisticSenderStartupProvider;

  public AppModule_ProvideAppStartupsManagerFactory(Provider<ShrinkAppStartup> shrinkProvider, Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckProvider, Provider<SendRadarLogsAppStartup> sendRadarLogsProvider, Provider<CallerIdentAppStartup> callerIdentAppStartupProvider, Provider<AppStatisticSenderStartup> appStatisticSenderStartupProvider) {
    this.shrinkProvider = shrinkProvider;
    this.installedPackagesCheckProvider = installedPackagesCheckProvider;
    this.sendRadarLogsProvider = sendRadarLogsProvider;
    this.callerIdentAppStartupProvider = callerIdentAppStartupProvider;
    this.appStatisticSenderStartupProvider = appStatisticSenderStartupProvider;
  }

  @Override
  public AppStartupManager get() {
    // Arguments are evaluated left to right, so shrinkProvider.get() runs first and
    // appStatisticSenderStartupProvider.get() last; if one provider throws, the later ones are
    // never asked and no manager is built.
    return provideAppStartupsManager(shrinkProvider.get(), installedPackagesCheckProvider.get(), sendRadarLogsProvider.get(), callerIdentAppStartupProvider.get(), appStatisticSenderStartupProvider.get());
  }

  public static AppModule_ProvideAppStartupsManagerFactory create(Provider<ShrinkAppStartup> shrinkProvider, Provider<InstalledPackagesCheckAppStartup> installedPackagesCheckProvider, Provider<SendRadarLogsAppStartup> sendRadarLogsProvider, Provider<CallerIdentAppStartup> callerIdentAppStartupProvider, Provider<AppStatisticSenderStartup> appStatisticSenderStartupProvider) {
    return new AppModule_ProvideAppStartupsManagerFactory(shrinkProvider, installedPackagesCheckProvider, sendRadarLogsProvider, callerIdentAppStartupProvider, appStatisticSenderStartupProvider);
  }

  // Static entry point that builds the manager from ready instances without going through
  // providers; a null from the module turns into a NullPointerException.
  public static AppStartupManager provideAppStartupsManager(ShrinkAppStartup shrink, InstalledPackagesCheckAppStartup installedPackagesCheck, SendRadarLogsAppStartup sendRadarLogs, CallerIdentAppStartup callerIdentAppStartup, AppStatisticSenderStartup appStatisticSenderStartup) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppStartupManager(shrink, installedPackagesCheck, sendRadarLogs, callerIdentAppStartup, appStatisticSenderStartup));
  }
}
