/*
 * Dagger members injector for MailCodeAuthFragment that fills its analytics field; injectMembers
 * asks the Provider for a value on each call and passes it to the static setter, which other code
 * can also call directly.
 */
package ru.pelraro.auth.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class MailCodeAuthFragment_MembersInjector implements MembersInjector<MailCodeAuthFragment> {
    private final Provider<Analytics> analyticsProvider;

    public MailCodeAuthFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public void injectMembers(MailCodeAuthFragment instance) {
        injectAnalytics(instance, analyticsProvider.get());
    }

    @InjectedFieldSignature("ru.pelraro.auth.webview.MailCodeAuthFragment.analytics")
    public static void injectAnalytics(MailCodeAuthFragment instance, Analytics analytics) {
        // Writes the field directly from another class, so analytics cannot be private in
        // MailCodeAuthFragment.
        instance.analytics = analytics;
    }
}
