/*
 * Receives the outcome of loading one message: content with optional branding and skin banners, a
 * failure, or an empty result, plus changes in the loading state.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;

public interface GetMessageEventCallback {

    void onMessageLoaded(MailMessageContent messageContent, @Nullable BannersContent branding, @Nullable BannersContent skin);

    void onMessageFailed();

    void onMessageEmpty();

    void onLoadingChanged(boolean isLoading);
}
