/*
 * Fills the three injected fields of MailApplication from Dagger providers. The constructor stores
 * one provider per field. injectMembers then writes the fields in order: it passes the
 * AppStartupManager provider itself, and resolves the other two providers right away with get().
 * Each static inject method writes a single field, and its @InjectedFieldSignature names that
 * field.
 */
package ru.pelraro;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.setup.AppStartupManager;
import ru.pelraro.utils.SafetyDependenciesProvider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  private final Provider<AppStartupManager> appStartupManagerProviderProvider;

  private final Provider<SafetyDependenciesProvider> mSafetyDependenciesProviderProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public MailApplication_MembersInjector(Provider<AppStartupManager> appStartupManagerProviderProvider,
      Provider<SafetyDependenciesProvider> mSafetyDependenciesProviderProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.appStartupManagerProviderProvider = appStartupManagerProviderProvider;
    this.mSafetyDependenciesProviderProvider = mSafetyDependenciesProviderProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(MailApplication instance) {
    // Stores the provider rather than an instance, so no AppStartupManager is created until the
    // application calls get() on it.
    injectAppStartupManagerProvider(instance, appStartupManagerProviderProvider);
    // Calling get() here resolves the dependency during injection, before the application reads
    // the field.
    injectSafetyDependenciesProvider(instance, mSafetyDependenciesProviderProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.MailApplication.appStartupManagerProvider")
  public static void injectAppStartupManagerProvider(MailApplication instance,
      Provider<AppStartupManager> appStartupManagerProvider) {
    instance.appStartupManagerProvider = appStartupManagerProvider;
  }

  @InjectedFieldSignature("ru.pelraro.MailApplication.mSafetyDependenciesProvider")
  public static void injectSafetyDependenciesProvider(MailApplication instance,
      SafetyDependenciesProvider mSafetyDependenciesProvider) {
    instance.mSafetyDependenciesProvider = mSafetyDependenciesProvider;
  }

  @InjectedFieldSignature("ru.pelraro.MailApplication.workerFactory")
  public static void injectWorkerFactory(MailApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
