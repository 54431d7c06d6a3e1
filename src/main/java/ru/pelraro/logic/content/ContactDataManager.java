package ru.pelraro.logic.content;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;

/**
 * The address book as the mail screens use it: which senders are contacts already.
 */
public interface ContactDataManager {

    /**
     * Tells the listener whether the email is new, i.e. neither in the app's contacts nor in the
     * device's address book.
     */
    void checkEmailInAddressBook(String email, CheckEmailInAddressBookListener listener);

    /**
     * A command whose result holds the senders of the given letters that are contacts.
     */
    GetEmailsInAddressbookBase getEmailsInAddressbookForMails(String... mailIds);

    /**
     * A command whose result holds the senders of the given threads (in the current folder) that
     * are contacts.
     */
    GetEmailsInAddressbookBase getEmailsInAddressbookForThreads(String... threadIds);

    interface CheckEmailInAddressBookListener {
        void onCompleted(boolean isContactNew);
    }
}
