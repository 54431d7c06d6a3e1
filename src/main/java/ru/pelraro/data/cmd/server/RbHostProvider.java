/*
 * Host provider for rb requests, using the rb default scheme and host resources with the given
 * preference key. appendIdfa is overridden with an empty body, so that step appends nothing. After
 * the base platform parameters it adds current with a fixed value and first with the distributor
 * name. The second constructor also passes a HostProviderConfiguration, with null for the argument
 * between.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.analytics.Distributors;

public class RbHostProvider extends PreferenceHostProvider {

    public RbHostProvider(Context context, String prefKeyName) {
        super(context, prefKeyName, R.string.rb_default_scheme, R.string.rb_default_host);
    }

    public RbHostProvider(Context appContext, String prefKeyName, HostProviderConfiguration configuration) {
        super(appContext, prefKeyName, R.string.rb_default_scheme, R.string.rb_default_host, null, configuration);
    }

    @Override
    protected void appendIdfa(Uri.Builder builder) {
        // Do nothing
    }

    @Override
    protected void appendPlatformParams(Uri.Builder paramsBuilder) {
        super.appendPlatformParams(paramsBuilder);
        Context context = getContext();
        paramsBuilder.appendQueryParameter("current", "google")
                .appendQueryParameter("first", Distributors.getDistributor(context).getName());
    }
}
