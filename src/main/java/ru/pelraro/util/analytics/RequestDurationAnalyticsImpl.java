package ru.pelraro.util.analytics;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.utils.Locator;

/**
 * Sends each server request's duration to analytics while the configuration enables it; the
 * switch is read at creation and again each time the current configuration has loaded.
 */
public class RequestDurationAnalyticsImpl implements RequestDurationAnalytics {

    private final Context context;
    private volatile boolean enabled;

    public RequestDurationAnalyticsImpl(Context context) {
        this.context = context;
        this.enabled = readEnabledState();
        Locator.from(context).locate(InitConfigurationRepoManager.class)
                .addListener(new RequestDurationConfigListener(this));
    }

    static void refreshEnabledState(RequestDurationAnalyticsImpl analytics) {
        analytics.enabled = analytics.readEnabledState();
    }

    private boolean readEnabledState() {
        return ConfigurationRepository.from(context).getConfiguration().isRequestDurationAnalyticsEnabled();
    }

    @Override
    public void trackRequestDuration(long durationMs, String requestName) {
        if (enabled) {
            MailAppDependencies.analytics(context).sendRequestDurationAnalytics(String.valueOf(durationMs), requestName);
        }
    }
}
