/*
 * Data-manager callback bound to one SmartSenderFetcher. When handled, it passes that fetcher and
 * the supplied call to the static loadMessageContent.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.logic.content.DataManager;

public final class SmartSenderCallback implements DataManager.Callback {
    public final SmartSenderFetcher fetcher;

    public SmartSenderCallback(SmartSenderFetcher smartSenderFetcher) {
        this.fetcher = smartSenderFetcher;
    }

    @Override
    public final void handle(DataManager.Call call) {
        SmartSenderFetcher.loadMessageContent(this.fetcher, call);
    }
}
