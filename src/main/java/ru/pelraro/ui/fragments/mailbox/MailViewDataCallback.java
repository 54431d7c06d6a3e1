/*
 * DataManager callback that hands each received Call, together with the stored fragment, to
 * MailViewFragment.handleDataCall for processing.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.DataManager;

public final class MailViewDataCallback implements DataManager.Callback {
    public final MailViewFragment fragment;

    public MailViewDataCallback(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handle(DataManager.Call call) {
        MailViewFragment.handleDataCall(this.fragment, call);
    }
}
