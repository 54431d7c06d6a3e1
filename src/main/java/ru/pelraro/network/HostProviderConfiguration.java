/*
 * Holds three fixed flags: whether a host's requests are signed, whether they carry the user
 * agent, and whether they carry the platform parameters. The flags never change after
 * construction.
 */
package ru.pelraro.network;

/**
 * A host configuration given by three flags.
 */
public class HostProviderConfiguration implements HostProvider.Configuration {

    private final boolean needSign;
    private final boolean needUserAgent;
    private final boolean needPlatformParams;

    /**
     * The arguments go sign, user agent, platform parameters, which is not the order
     * HostProviderAnnotation declares them in.
     */
    public HostProviderConfiguration(boolean needSign, boolean needUserAgent, boolean needPlatformParams) {
        this.needSign = needSign;
        this.needUserAgent = needUserAgent;
        this.needPlatformParams = needPlatformParams;
    }

    @Override
    public boolean needSign() {
        return needSign;
    }

    @Override
    public boolean needUserAgent() {
        return needUserAgent;
    }

    @Override
    public boolean needPlatformParams() {
        return needPlatformParams;
    }
}
