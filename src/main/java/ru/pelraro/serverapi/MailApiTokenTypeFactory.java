package ru.pelraro.serverapi;

import ru.pelraro.auth.AuthStrategy;

/**
 * The account manager token type that each API type authorizes with: the Mpop session for the
 * session types, the OAuth access token for tornado.
 */
public class MailApiTokenTypeFactory implements MailAuthorizationApiType.Factory<String> {

    public static final String MPOP_TOKEN_TYPE = "ru.pelraro";
    /** The type the sign-in keeps the account's OAuth access token under. */
    public static final String ACCESS_TOKEN_TYPE = AuthStrategy.KEY_ACCESS_TOKEN;

    @Override
    public String createLegacyCreator() {
        return MPOP_TOKEN_TYPE;
    }

    @Override
    public String createLegacyMpopCreator() {
        return MPOP_TOKEN_TYPE;
    }

    @Override
    public String createTornadoCreator() {
        return ACCESS_TOKEN_TYPE;
    }

    @Override
    public String createTornadoMpopCreator() {
        return MPOP_TOKEN_TYPE;
    }
}
