package ru.pelraro.auth.request;

import ru.pelraro.auth.Authenticator;

/**
 * Who runs a mailbox's sign-in: the mail service itself, or another provider through its OAuth
 * flow; each maps to the app's sign-in type.
 */
public enum OAuthProvider {
    MAILRU(Authenticator.Type.DEFAULT),
    GOOGLE(Authenticator.Type.OAUTH),
    OUTLOOK(Authenticator.Type.OUTLOOK_OAUTH),
    YAHOO(Authenticator.Type.YAHOO_OAUTH),
    YANDEX(Authenticator.Type.YANDEX_OAUTH);

    private final Authenticator.Type type;

    OAuthProvider(Authenticator.Type type) {
        this.type = type;
    }

    public Authenticator.Type getType() {
        return type;
    }
}
