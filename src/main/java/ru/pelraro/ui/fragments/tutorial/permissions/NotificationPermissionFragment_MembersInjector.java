/*
 * Dagger members injector that sets NotificationPermissionFragment's analytics and
 * configRepository fields from two providers. injectMembers takes one value from each provider per
 * call, analytics first, and passes them to the static setters. Those setters assign the fields
 * directly, so both fields must be visible within this package.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@DaggerGenerated
public final class NotificationPermissionFragment_MembersInjector implements MembersInjector<NotificationPermissionFragment> {
    private final Provider<MailAppAnalytics> analyticsProvider;

    private final Provider<ConfigurationRepository> configurationRepositoryProvider;

    public NotificationPermissionFragment_MembersInjector(Provider<MailAppAnalytics> analyticsProvider,
            Provider<ConfigurationRepository> configurationRepositoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.configurationRepositoryProvider = configurationRepositoryProvider;
    }

    @Override
    public void injectMembers(NotificationPermissionFragment instance) {
        // Each call asks the providers again. Whether the same object comes back each time depends
        // on how each binding is scoped.
        injectAnalytics(instance, analyticsProvider.get());
        injectConfigurationRepository(instance, configurationRepositoryProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment.analytics")
    public static void injectAnalytics(NotificationPermissionFragment notificationPermissionFragment, MailAppAnalytics mailAppAnalytics) {
        // The static setters can also be called on their own to set a single field.
        notificationPermissionFragment.analytics = mailAppAnalytics;
    }

    @InjectedFieldSignature("ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment.configRepository")
    public static void injectConfigurationRepository(NotificationPermissionFragment notificationPermissionFragment, ConfigurationRepository configurationRepository) {
        notificationPermissionFragment.configRepository = configurationRepository;
    }
}
