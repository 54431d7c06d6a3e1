package ru.pelraro.auth.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.Analytics;

@QualifierMetadata
@DaggerGenerated
public final class MailCodeAuthFragment_MembersInjector implements MembersInjector<MailCodeAuthFragment> {
    /**
     * Writes the field directly, so analytics must stay non-private and keep this exact name for
     * injection to keep working.
     */
    @InjectedFieldSignature("ru.pelraro.auth.webview.MailCodeAuthFragment.analytics")
    public static void injectAnalytics(MailCodeAuthFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
