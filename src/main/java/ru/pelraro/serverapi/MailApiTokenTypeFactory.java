package ru.pelraro.serverapi;

/**
 * The account manager token type that each API type authorizes with: the Mpop session for the
 * session types, the OAuth access token for tornado.
 */
public class MailApiTokenTypeFactory implements MailAuthorizationApiType.Factory<String> {

    public static final String MPOP_TOKEN_TYPE = "ru.pelraro";
    public static final String ACCESS_TOKEN_TYPE = "ru.pelraro.oauth2.access_token";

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
