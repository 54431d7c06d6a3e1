/*
 * Forwards a finished DataManager.Call to MailViewInteractorImpl.muteAddressImpl along with the
 * interactor and the boolean captured when the callback was created.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;

public final class InteractorFlagCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;
    public final boolean flag;

    public InteractorFlagCallback(MailViewInteractorImpl interactor, boolean flag) {
        this.interactor = interactor;
        this.flag = flag;
    }

    /**
     * The flag is fixed per instance, so the opposite value needs a new callback.
     */
    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.muteAddressImpl(interactor, flag, call);
    }
}
