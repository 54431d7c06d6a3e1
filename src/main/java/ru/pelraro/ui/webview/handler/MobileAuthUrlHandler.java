package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

/**
 * The page hands the sign-in back to the app (a second step of the authorization): the receiver gets the url with its parameters.
 */
public class MobileAuthUrlHandler extends BaseUrlHandler<MobileAuthUrlHandler.ResultReceiver> {

    public MobileAuthUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        getReceiver().onAuthRedirect(url);
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://auth");
    }

    public interface ResultReceiver {

        void onAuthRedirect(String url);
    }
}
