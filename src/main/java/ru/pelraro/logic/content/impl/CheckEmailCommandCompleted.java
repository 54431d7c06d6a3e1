/*
 * Completion hook for ContactDataManager rather than DataManager. It keeps a
 * CheckEmailInAddressBookListener from construction and, when the command finishes, passes that
 * listener and the finished Command to the static
 * ContactDataManagerImpl.onCheckEmailCommandCompleted.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class CheckEmailCommandCompleted implements OnCommandCompleted {
    public final ContactDataManager.CheckEmailInAddressBookListener checkEmailInAddressBookListener;

    public CheckEmailCommandCompleted(ContactDataManager.CheckEmailInAddressBookListener checkEmailInAddressBookListener) {
        this.checkEmailInAddressBookListener = checkEmailInAddressBookListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        ContactDataManagerImpl.onCheckEmailCommandCompleted(this.checkEmailInAddressBookListener, cmd);
    }
}
