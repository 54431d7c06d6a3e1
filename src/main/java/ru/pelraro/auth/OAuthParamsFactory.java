package ru.pelraro.auth;

/**
 * Makes the OAuth parameter providers of the client apps: the mail app and the cloud app (with its
 * test client).
 */
public interface OAuthParamsFactory {

    OauthParamsProvider createMailParamsProvider();

    OauthParamsProvider createCloudParamsProvider();

    OauthParamsProvider createCloudTestParamsProvider();
}
