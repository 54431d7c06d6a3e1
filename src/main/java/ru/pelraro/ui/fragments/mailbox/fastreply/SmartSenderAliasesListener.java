/*
 * Aliases listener that passes the completed list, unchanged and untyped, to SmartSenderFetcher's
 * static onAliasesLoaded together with the captured fetcher.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class SmartSenderAliasesListener implements DataManager.LoadAliasesListener {
    public final SmartSenderFetcher fetcher;

    public SmartSenderAliasesListener(SmartSenderFetcher smartSenderFetcher) {
        this.fetcher = smartSenderFetcher;
    }

    @Override
    public final void onCompleted(List list) {
        SmartSenderFetcher.onAliasesLoaded(this.fetcher, list);
    }
}
