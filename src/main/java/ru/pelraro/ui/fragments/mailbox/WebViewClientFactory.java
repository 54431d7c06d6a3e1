package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.utils.Locator;

/**
 * Makes the WebView client of the screens that show a letter; a service of the application, so
 * the client can be replaced as one piece.
 */
public interface WebViewClientFactory<T extends AbstractAccessFragmentCore> {

    static WebViewClientFactory from(Context context) {
        return Locator.from(context).locate(WebViewClientFactory.class);
    }

    MailWebViewClient<T> get(T core, MessageContentEntity contentEntity,
                             MailWebViewClient.InlineAttachProvider provider,
                             @Nullable MailWebViewClient.AMPCallback ampCallback);
}
