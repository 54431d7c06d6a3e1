package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogFilter;

@LogConfig(logTag = "ClickerSegue", logLevel = Level.D)
public class ClickerSegue extends ContextualSegue {

    private static final Log LOG = Log.getLog(ClickerSegue.class);

    /**
     * Masks the autogen_token value, in JSON or URL form, so that the debug log of the built link
     * does not expose it.
     */
    private static final LogFilter LOG_FILTER = new LogFilter(
            Formats.newJsonFormat("autogen_token"),
            Formats.newUrlFormat("autogen_token")
    );

    public ClickerSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction buildLink(@NonNull final String url, @Nullable Map<String, String> params) {
        final CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        // The current token is sent below as the email query value; an empty one turns rewriting
        // off.
        final String email = dataManager.getCurrentToken();
        // Only http and https URLs qualify, as judged by URLUtil.isNetworkUrl; any other scheme
        // gives null.
        final boolean needFilterAd = URLUtil.isNetworkUrl(url)
                && !TextUtils.isEmpty(email)
                && dataManager.isFeatureEnabled(MailFeature.clicker, getContext());
        if (needFilterAd) {
            final ClickerTokenManager tokenManager = ClickerTokenManagerImpl.from(getContext());
            final Configuration.ClickerSettings clickerSettings = ConfigurationRepository.from(getContext()).getConfiguration().getClickerSettings();
            final String autogenToken = tokenManager.getToken(email);
            if (!TextUtils.isEmpty(autogenToken)) {
                final Uri.Builder builder = Uri.parse(clickerSettings.getApiUrl()).buildUpon();
                builder.appendQueryParameter("autogen_token", autogenToken)
                        .appendQueryParameter("email", email)
                        .appendQueryParameter("url", url)
                        .appendQueryParameter("android_id", new DeviceId().getDeviceId(getContext()));
                // Caller parameters come after the fixed ones, and entries with an empty key or
                // value are dropped. A key that repeats a fixed name is appended as a second value
                // rather than replacing the first.
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                            builder.appendQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                }
                final String adId = GoogleAdvertisingInfo.getAdvertisingId(getContext());
                if (!TextUtils.isEmpty(adId)) {
                    builder.appendQueryParameter("advertising_id", adId);
                }
                // The tracking flag is true only when isAdsEnabled returns exactly "1"; null or
                // any other value gives false.
                builder.appendQueryParameter("advertising_tracking_enabled",
                        Boolean.toString("1".equals(GoogleAdvertisingInfo.isAdsEnabled(getContext()))));
                // The timestamp is in milliseconds, so two builds made at different milliseconds
                // give different links.
                builder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                final String finalUrl = builder.toString();
                LOG.d("Clicker link: " + LOG_FILTER.filter(finalUrl));
                return new OpenChromeCustomTabsPendingAction(getContext(), finalUrl);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        // Plain URL handling is buildLink with no extra parameters.
        return buildLink(url, null);
    }
}
