package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByMailIds;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByThreadsIds;
import ru.pelraro.logic.addressbook.CheckEmailInAddressBook;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The address book for the current mailbox of the data manager.
 */
public class ContactDataManagerImpl implements ContactDataManager {

    private final DefaultDataManagerImpl dataManager;

    public ContactDataManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * The contact is new unless the device's address book was read and holds the email; a check
     * that gave no result counts as new, so the user may still add it.
     */
    public static void onCheckEmailCommandCompleted(CheckEmailInAddressBookListener listener, Command command) {
        Object result = command.getResult();
        boolean found = result instanceof CheckEmailInAddressBook.Result
                && ((CheckEmailInAddressBook.Result) result).getFound();
        listener.onCompleted(!found);
    }

    @Override
    public void checkEmailInAddressBook(String email, CheckEmailInAddressBookListener listener) {
        dataManager.executeCommandWithCallback(
                new CheckEmailInAddressBook(dataManager.getApplicationContext(), email),
                new CheckEmailCommandCompleted(listener));
    }

    @Override
    public GetEmailsInAddressbookBase getEmailsInAddressbookForMails(String... mailIds) {
        return new GetEmailsInAddressbookByMailIds(dataManager.getApplicationContext(),
                new GetEmailsInAddressbookBase.Params(dataManager.getCurrentLogin(), mailIds));
    }

    @Override
    public GetEmailsInAddressbookBase getEmailsInAddressbookForThreads(String... threadIds) {
        return new GetEmailsInAddressbookByThreadsIds(dataManager.getApplicationContext(),
                new GetEmailsInAddressbookByThreadsIds.Params(dataManager.getCurrentLogin(),
                        dataManager.getCurrentFolderId(), threadIds));
    }
}
