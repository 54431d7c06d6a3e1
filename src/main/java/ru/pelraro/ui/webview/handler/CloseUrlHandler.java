package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

/**
 * Closes the web view when the page opens the internal close url.
 */
public class CloseUrlHandler extends BaseUrlHandler<CloseUrlHandler.ResultReceiver> {

    public CloseUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().onClose();
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://close");
    }

    public interface ResultReceiver {

        void onClose();
    }
}
