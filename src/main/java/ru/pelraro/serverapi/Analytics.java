package ru.pelraro.serverapi;

/**
 * The server API's own events (the Locator holds the implementation): a request refused for a bad
 * session, with the kind of refusal and whether a password and a session id were there (masked).
 */
public interface Analytics {
    void badSession(String type, String password, String sessionId);
}
