/*
 * Pairs each app the OAuth flow can serve with its params provider and package name. The providers
 * are read from the AuthenticatorConfig singleton when the enum class is first initialized. That
 * config must therefore be ready before any constant is touched.
 */
package ru.pelraro.auth;

public enum O2AuthApp {

    MAIL(AuthenticatorConfig.getInstance().getProviders().getOauthParamsProvider(), "ru.pelraro.mailapp"),

    CLOUD(AuthenticatorConfig.getInstance().getProviders().getCloudParamsProvider(), "ru.pelraro.cloud"),

    CLOUD_TEST(AuthenticatorConfig.getInstance().getProviders().getCloudTestParamsProvider(), "ru.pelraro.cloud.test")

    ;

    private final OauthParamsProvider mParamsProvider;

    private final String mPackageName;

    O2AuthApp(OauthParamsProvider paramsProvider, String packageName) {
        mParamsProvider = paramsProvider;
        mPackageName = packageName;
    }

    public OauthParamsProvider getOauthParamsProvider() {
        return mParamsProvider;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
