/*
 * Dagger members injector for SecuritySettingsFragment: it keeps one provider for the analytics
 * object and one for the interactor, and injectMembers gets an instance from each provider and
 * writes it into the matching fragment field.
 */
package ru.pelraro.ui.fragments.settings.security;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.kaspersky.KasperskyInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<KasperskyInteractor> kasperskyInteractorProvider;

  public SecuritySettingsFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<KasperskyInteractor> kasperskyInteractorProvider) {
    this.analyticsProvider = analyticsProvider;
    this.kasperskyInteractorProvider = kasperskyInteractorProvider;
  }

  @Override
  public void injectMembers(SecuritySettingsFragment instance) {
    // Fields are set in this order, analytics first; whether get() returns a fresh or a shared
    // instance depends on how each provider was bound.
    injectAnalytics(instance, analyticsProvider.get());
    injectKasperskyInteractor(instance, kasperskyInteractorProvider.get());
  }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment.analytics")
    public static void injectAnalytics(SecuritySettingsFragment instance, MailAppAnalytics analytics) {
        instance.analytics = analytics;
    }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment.kasperskyInteractor")
    public static void injectKasperskyInteractor(SecuritySettingsFragment instance, KasperskyInteractor kasperskyInteractor) {
        instance.kasperskyInteractor = kasperskyInteractor;
    }
}
