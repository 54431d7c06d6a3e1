package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.network.HostProvider;

/**
 * Loads an image from a plain URL into memory (the result's data): no session cookie, no session
 * or platform parameters and no signature on the URL, so any outside address can be fetched.
 */
public class LoadPreviewWithoutSign extends LoadPreviewCommandWithoutCookie {

    public LoadPreviewWithoutSign(Context context, LoadPreviewCommand.Params params, int maxAgeSeconds) {
        super(context, params, maxAgeSeconds);
    }

    @NotNull
    @Override
    protected HostProvider getHostProvider() {
        final HostProvider delegate = super.getHostProvider();
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return delegate.getUrlBuilder();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
                // no platform params on an outside URL
            }

            @Override
            public String getUserAgent() {
                return delegate.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder builder, SignCreator signCreator) {
                // the URL is sent unsigned
            }
        };
    }
}
