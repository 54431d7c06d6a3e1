package ru.pelraro.auth;

/**
 * Holds the OAuth parameter providers that its factory makes, one of each, made on first use.
 */
public class OAuthParamsCreator {

    private final OAuthParamsFactory factory;

    private OauthParamsProvider mailParamsProvider;
    private OauthParamsProvider cloudParamsProvider;
    private OauthParamsProvider cloudTestParamsProvider;

    public OAuthParamsCreator(OAuthParamsFactory factory) {
        this.factory = factory;
    }

    /**
     * The mail app's provider: the one the authenticator signs in with.
     */
    public synchronized OauthParamsProvider getOauthParamsProvider() {
        if (mailParamsProvider == null) {
            mailParamsProvider = factory.createMailParamsProvider();
        }
        return mailParamsProvider;
    }

    public synchronized OauthParamsProvider getCloudParamsProvider() {
        if (cloudParamsProvider == null) {
            cloudParamsProvider = factory.createCloudParamsProvider();
        }
        return cloudParamsProvider;
    }

    public synchronized OauthParamsProvider getCloudTestParamsProvider() {
        if (cloudTestParamsProvider == null) {
            cloudTestParamsProvider = factory.createCloudTestParamsProvider();
        }
        return cloudTestParamsProvider;
    }
}
