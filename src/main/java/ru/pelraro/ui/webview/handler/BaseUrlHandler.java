package ru.pelraro.ui.webview.handler;

import java.util.List;

import ru.pelraro.ui.webview.UrlHandler;

/**
 * A url handler that reports to its receiver and takes the urls that start with one of its
 * supported urls.
 */
public abstract class BaseUrlHandler<R> implements UrlHandler {

    private final R receiver;

    protected BaseUrlHandler(R receiver) {
        this.receiver = receiver;
    }

    protected R getReceiver() {
        return receiver;
    }

    protected abstract List<String> getSupportedUrls();

    @Override
    public boolean matches(String url) {
        for (String supported : getSupportedUrls()) {
            if (url.startsWith(supported)) {
                return true;
            }
        }
        return false;
    }
}
