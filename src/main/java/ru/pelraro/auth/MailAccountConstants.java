package ru.pelraro.auth;

/**
 * Constants of a mail account's web session.
 */
public final class MailAccountConstants {

    /**
     * The session cookie that carries an account's auth token.
     */
    public static final String SESSION_COOKIE = "Mpop";

    private MailAccountConstants() {
    }

    /**
     * The session cookie for an account's auth token on the account type's cookie domain.
     */
    public static String createCookie(String authToken, String cookieDomain) {
        return SESSION_COOKIE + "=" + authToken + "; Domain=" + cookieDomain;
    }
}
