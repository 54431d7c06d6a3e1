package ru.pelraro.ui.calls;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenter;
import ru.pelraro.ui.webview.AuthorizedWebViewPresenterImpl;
import ru.pelraro.ui.webview.WebViewInteractor;
import ru.pelraro.ui.webview.WebViewInteractorImpl;

/**
 * The web screen of the calls chat: the chat page of a call, opened at the address the intent's extra_url names, with the account's cookies set.
 */
@AndroidEntryPoint
public class CallsChatActivity extends Hilt_CallsChatActivity {

    @Inject
    CookieKitFactory cookieKitFactory;

    @NonNull
    @Override
    protected AuthorizedWebViewPresenter createPresenter(@NonNull Context context, @NonNull WebViewInteractor interactor, String login) {
        return new AuthorizedWebViewPresenterImpl(context, interactor, this, login, getUrlExtra(), getUniversalLinkManager());
    }

    @NonNull
    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView, cookieKitFactory);
    }
}
