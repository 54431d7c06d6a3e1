/*
 * Host provider for the configuration request, built on PreferenceHostProvider with the given key
 * and the mail API default scheme and host resources. It turns off the device id in the URL. After
 * the base platform parameters it adds current_app_source with a fixed value and first_app_source
 * with the name of the distributor found for the provider's context.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.analytics.Distributors;

public class OmicronHostProvider extends PreferenceHostProvider {

    public OmicronHostProvider(Context context, String prefKeyName) {
        super(context, prefKeyName, R.string.mail_api_default_scheme, R.string.mail_api_default_host);
    }

    public OmicronHostProvider(@NotNull Context appContext, @NotNull String preferenceHostKeyName, @StringRes int defaultSchemeRes, @StringRes int defaultHostRes) {
        super(appContext, preferenceHostKeyName, defaultSchemeRes, defaultHostRes);
    }

    @Override
    protected boolean shouldAppendDeviceId() {
        return false;
    }

    @Override
    protected void appendPlatformParams(Uri.Builder paramsBuilder) {
        super.appendPlatformParams(paramsBuilder);
        final Context context = getContext();
        paramsBuilder.appendQueryParameter("current_app_source", "google")
                .appendQueryParameter("first_app_source", Distributors.getDistributor(context).getName());
    }
}
