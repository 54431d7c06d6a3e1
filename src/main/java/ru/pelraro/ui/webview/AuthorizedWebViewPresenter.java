/*
 * Contract between web view screens and their presenters: the presenter side exposes lifecycle
 * hooks and an attach receiver, while View combines file chooser and error display with login,
 * loading, close, intent, deeplink and title callbacks.
 */
package ru.pelraro.ui.webview;

import android.content.Intent;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.ui.webview.attach.WebViewAttachReceiver;

public interface AuthorizedWebViewPresenter {

    void initialize();

    void onFinish();

    void onStop();

    void onStart();

    /**
     * Non-null because the activity builds its file chooser delegate from it.
     */
    @NonNull
    WebViewAttachReceiver getAttachReceiver();

    interface CanOpenFileChooser {
        boolean onShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams);
    }

    interface ErrorProcessor {
        void showError(@StringRes int stringId);
    }

    interface View extends CanOpenFileChooser, ErrorProcessor {
        void showNotAuthorized(String login);

        void setLoading(boolean loading);

        void close();

        void openIntent(Intent intent);

        void openDeeplinkAndFinish();

        void showTitle(String title);
    }
}
