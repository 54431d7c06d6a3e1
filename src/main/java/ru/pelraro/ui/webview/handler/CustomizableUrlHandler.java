package ru.pelraro.ui.webview.handler;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the urls of the schemes the configuration lets the web view hand to other apps (after the
 * filter), and gives the receiver a view intent for each.
 */
public class CustomizableUrlHandler extends BaseUrlHandler<CustomizableUrlHandler.ResultReceiver> {

    private final List<String> supportedUrls = new ArrayList<>();

    public CustomizableUrlHandler(List<String> schemes, ResultReceiver resultReceiver) {
        super(resultReceiver);
        if (schemes != null) {
            for (String scheme : schemes) {
                supportedUrls.add(scheme + ":");
            }
        }
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().handleNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    protected List<String> getSupportedUrls() {
        return supportedUrls;
    }

    public interface ResultReceiver {

        void handleNewIntent(Intent intent);
    }
}
