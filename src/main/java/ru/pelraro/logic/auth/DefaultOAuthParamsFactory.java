package ru.pelraro.logic.auth;

import ru.pelraro.auth.OAuthParamsFactory;
import ru.pelraro.auth.OauthParamsProvider;

/**
 * The app's OAuth parameter providers: the mail client for sign-in, and the cloud client with its
 * test client.
 */
public class DefaultOAuthParamsFactory implements OAuthParamsFactory {

    @Override
    public OauthParamsProvider createMailParamsProvider() {
        return new MailRuO2Params.MailRuOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider createCloudParamsProvider() {
        return new MailRuO2Params.CloudOauthParamsProvider();
    }

    @Override
    public OauthParamsProvider createCloudTestParamsProvider() {
        return new MailRuO2Params.CloudOauthParamsProvider2();
    }
}
