/*
 * Receives the mail body HTML from DataManager's script-appending listener and passes it
 * unchanged, with the stored fragment, to MailViewFragment.handleAppendedScripts.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.DataManager;

public final class MailViewScriptsListener implements DataManager.AppendScriptsToMailBodyListener {
    public final MailViewFragment fragment;

    public MailViewScriptsListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScriptsAppended(String html) {
        MailViewFragment.handleAppendedScripts(this.fragment, html);
    }
}
