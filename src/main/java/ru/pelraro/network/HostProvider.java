package ru.pelraro.network;

import android.net.Uri;

/**
 * The server a request goes to: the base of its URL, the parameters every request of the platform
 * carries, the user agent, and the signature of the request.
 */
public interface HostProvider {

    Uri.Builder getUrlBuilder();

    void getPlatformSpecificParams(Uri.Builder builder);

    String getUserAgent();

    void sign(Uri.Builder builder, SignCreator signCreator);

    /**
     * Makes the signature of a request.
     */
    interface SignCreator {
        String create();
    }

    /**
     * Which of the signature, the user agent and the platform parameters a host's requests carry.
     */
    interface Configuration {
        boolean needSign();

        boolean needUserAgent();

        boolean needPlatformParams();
    }
}
