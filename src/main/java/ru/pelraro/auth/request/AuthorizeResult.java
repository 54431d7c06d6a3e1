package ru.pelraro.auth.request;

/**
 * What a completed authorization hands back: either the OAuth token pair or the Mpop session
 * cookie. Callers tell the two apart through a visitor.
 */
public interface AuthorizeResult {

    <T> T accept(AuthorizeResultVisitor<T> visitor);

    interface AuthorizeResultVisitor<T> {

        T visit(AuthorizeRequestCommand.MpopCookieResult res);

        T visit(AuthorizeRequestCommand.OAuthTokensResult res);
    }
}
