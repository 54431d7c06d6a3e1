/*
 * Forwards the script string from DataManager's append-scripts listener, together with the
 * captured interactor, to MailViewInteractorImpl.safeScriptAppend.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class AppendScriptsListener implements DataManager.AppendScriptsToMailBodyListener {
    public final MailViewInteractorImpl interactor;

    public AppendScriptsListener(MailViewInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onScriptsAppended(String script) {
        MailViewInteractorImpl.safeScriptAppend(interactor, script);
    }
}
