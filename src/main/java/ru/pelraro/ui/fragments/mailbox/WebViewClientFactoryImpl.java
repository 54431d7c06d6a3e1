/*
 * Builds a new MailWebViewClient on every call to get, handing it the screen core, letter content,
 * inline attachment provider and the AMP callback, which may be null, unchanged.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * Gives the app's own {@link MailWebViewClient}.
 */
public class WebViewClientFactoryImpl<T extends AbstractAccessFragmentCore> implements WebViewClientFactory<T> {

    @Override
    public MailWebViewClient<T> get(T core, MessageContentEntity contentEntity,
                                    MailWebViewClient.InlineAttachProvider provider,
                                    @Nullable MailWebViewClient.AMPCallback ampCallback) {
        // Nothing is cached, so no two calls share one client.
        return new MailWebViewClient<>(core, contentEntity, provider, ampCallback);
    }
}
