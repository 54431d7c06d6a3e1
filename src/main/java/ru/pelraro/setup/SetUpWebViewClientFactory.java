/*
 * Binds the WebViewClientFactory service key to a new factory implementation. The application
 * argument is not used, so each creation yields an independent factory.
 */
package ru.pelraro.setup;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactoryImpl;

public class SetUpWebViewClientFactory extends SetUpService<WebViewClientFactory> {
    protected SetUpWebViewClientFactory() {
        super(WebViewClientFactory.class);
    }

    @NotNull
    @Override
    public WebViewClientFactory createService(@NotNull MailApplication application ) {
        return new WebViewClientFactoryImpl<>();
    }
}
