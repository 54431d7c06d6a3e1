/*
 * Runs MailViewInteractorImpl.safeOnMuteChanged when DataManager reports completion, using the
 * interactor and boolean captured at construction.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class FlagCompleteListener implements DataManager.OnCompleteListener {
    public final MailViewInteractorImpl interactor;
    public final boolean flag;

    public FlagCompleteListener(MailViewInteractorImpl interactor, boolean flag) {
        this.interactor = interactor;
        this.flag = flag;
    }

    /**
     * onCompleted receives no arguments, so the flag stored at creation is the only value reaching
     * the handler.
     */
    @Override
    public void onCompleted() {
        MailViewInteractorImpl.safeOnMuteChanged(interactor, flag);
    }
}
