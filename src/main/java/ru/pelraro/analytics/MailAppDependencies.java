package ru.pelraro.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Static access to the application-wide analytics front-end, which set-up registers in the
 * application's {@link Locator}.
 */
public final class MailAppDependencies {

    private MailAppDependencies() {
    }

    public static MailAppAnalytics analytics(Context context) {
        return Locator.from(context).locate(MailAppAnalytics.class);
    }
}
