package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.OAuthParamsCreator;
import ru.pelraro.logic.auth.DefaultOAuthParamsFactory;
import ru.pelraro.logic.content.ConfigurableAuthConfigProvider;

class SetUpAuthenticator implements SetUp {

    @Override
    public void setUp(MailApplication application) {
        // Must run before any authentication, which reads this global configuration.
        AuthenticatorConfig.init(new OAuthParamsCreator(new DefaultOAuthParamsFactory()), new ConfigurableAuthConfigProvider(application.getApplicationContext()));
        // The application holds the process's one account manager wrapper, which the screens read from it.
        application.setAccountManagerWrapper(Authenticator.getAccountManagerWrapper(application));
    }
}
