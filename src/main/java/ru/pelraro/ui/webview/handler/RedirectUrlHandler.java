package ru.pelraro.ui.webview.handler;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Takes the form's request to open an outside page, internal-api://redirect?url=<page>, and hands
 * the page to the receiver; a request without a page is ignored.
 */
public class RedirectUrlHandler extends BaseUrlHandler<RedirectUrlHandler.ResultReceiver> {

    public RedirectUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        String target = Uri.parse(url).getQueryParameter("url");
        if (!TextUtils.isEmpty(target)) {
            getReceiver().onExternalUrlOpened(target);
        }
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://redirect");
    }

    public interface ResultReceiver {

        void onExternalUrlOpened(String url);
    }
}
