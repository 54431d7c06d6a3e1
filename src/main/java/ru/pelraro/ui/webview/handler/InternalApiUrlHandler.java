package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

/**
 * Takes every internal-api url that no handler before it took, so that the page never loads it; the receiver hears of it.
 */
public class InternalApiUrlHandler extends BaseUrlHandler<InternalApiUrlHandler.ResultReceiver> {

    public InternalApiUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().onInternalApiUrlHandled(url);
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://");
    }

    public interface ResultReceiver {

        void onInternalApiUrlHandled(String url);
    }
}
