package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * The mail API's host (mail_api_default_scheme / mail_api_default_host, overridable in the
 * preferences under the key), with the app's platform parameters and user agent.
 */
public class MailHostProvider extends PreferenceHostProvider {

    private final PlatformInfo platformInfo;

    public MailHostProvider(Context context, String preferenceKey, PlatformInfo platformInfo) {
        this(context, preferenceKey, R.string.mail_api_default_scheme, R.string.mail_api_default_host, null,
                new HostProviderConfiguration(true, true, true), platformInfo);
    }

    public MailHostProvider(Context context, String preferenceKey, @StringRes int schemeResId, @StringRes int hostResId,
                            Bundle extras, Configuration configuration, PlatformInfo platformInfo) {
        super(context, preferenceKey, schemeResId, hostResId, extras, configuration);
        this.platformInfo = platformInfo;
    }

    /**
     * Whether the parameters every request of the platform carries (device, client...) are added
     * before the app's own.
     */
    protected boolean isDefaultParamsEnabled() {
        return true;
    }

    protected void addPlatformParams(Uri.Builder builder) {
        platformInfo.addPlatformParams(builder);
    }

    @Override
    protected void appendPlatformParams(Uri.Builder builder) {
        if (isDefaultParamsEnabled()) {
            super.appendPlatformParams(builder);
        }
        addPlatformParams(builder);
    }

    @Override
    protected String getUserAgentString() {
        return platformInfo.getUserAgent();
    }
}
