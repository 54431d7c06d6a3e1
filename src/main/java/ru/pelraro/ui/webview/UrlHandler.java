package ru.pelraro.ui.webview;

/**
 * A handler of the urls that the authorized web view opens: matches says whether it takes the url,
 * handleUrl acts on it.
 */
public interface UrlHandler {

    boolean matches(String url);

    void handleUrl(String url);
}
