/*
 * Adapts a DataManager.Callback to the interactor: it captures the interactor and a letter view
 * type at construction, then hands both plus the finished Call to
 * MailViewInteractorImpl.handleAddresses.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public final class AddressesLoadCallback implements DataManager.Callback {
    public final MailViewInteractorImpl interactor;
    public final MailViewFragment.LetterViewType letterViewType;

    public AddressesLoadCallback(MailViewInteractorImpl interactor,
                                 MailViewFragment.LetterViewType letterViewType) {
        this.interactor = interactor;
        this.letterViewType = letterViewType;
    }

    /**
     * The view type is fixed per instance, so a request for another view type needs its own
     * callback.
     */
    @Override
    public void handle(DataManager.Call call) {
        MailViewInteractorImpl.handleAddresses(interactor, letterViewType, call);
    }
}
