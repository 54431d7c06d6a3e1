/*
 * Singleton HostnameVerifier that delegates every check to
 * NetworkServiceFactoryImpl.isHostnameVerified.
 */
package ru.pelraro.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class NetworkHostnameVerifier implements HostnameVerifier {
    /**
     * The constructor is private, so this shared INSTANCE is the only one.
     */
    public static final NetworkHostnameVerifier INSTANCE = new NetworkHostnameVerifier();

    private NetworkHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return NetworkServiceFactoryImpl.isHostnameVerified(hostname, session);
    }
}
