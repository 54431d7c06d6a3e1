/*
 * Bridges DataManager's logout callback to DeleteAccountInteractorImpl.handleLogout, handing over
 * the stored interactor together with the profile and last-account flag exactly as received,
 * without checking or changing them.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;

public final class DeleteAccountLogoutListener implements DataManager.LogoutLastAccountListener {
    public final DeleteAccountInteractorImpl interactor;

    public DeleteAccountLogoutListener(DeleteAccountInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void onLogout(MailboxProfile mailboxProfile, boolean isLastAccount) {
        DeleteAccountInteractorImpl.handleLogout(this.interactor, mailboxProfile, isLastAccount);
    }
}
