package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

/**
 * A url of the portal's own scheme is routed inside the app instead of loading in the page.
 */
public class PortalUrlHandler extends BaseUrlHandler<PortalUrlHandler.ResultReceiver> {

    public PortalUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().onPortalUrlHandled(url);
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("portal://");
    }

    public interface ResultReceiver {

        void onPortalUrlHandled(String url);
    }
}
