package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.GetEmailsInAddressbookBase;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByMailIds;
import ru.pelraro.data.cmd.database.GetEmailsInAddressbookByThreadsIds;
import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.logic.content.ContactDataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;

/**
 * The address book for the current mailbox of the data manager.
 */
public class ContactDataManagerImpl implements ContactDataManager {

    private final DefaultDataManagerImpl dataManager;

    public ContactDataManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * A check that did not finish with a result counts as a new contact, so the user may still add
     * it.
     */
    public static void onCheckEmailCommandCompleted(CheckEmailInAddressBookListener listener, Command command) {
        Object result = command.getResult();
        listener.onCompleted(!(result instanceof Boolean) || (Boolean) result);
    }

    @Override
    public void checkEmailInAddressBook(String email, CheckEmailInAddressBookListener listener) {
        dataManager.executeCommandWithCallback(
                new CheckEmailInAddressBookCmd(dataManager.getApplicationContext(), email),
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

    /**
     * True when the email is a new contact: found neither among the app's contacts nor, when the
     * contacts permission is granted, in the device's address book.
     */
    private static class CheckEmailInAddressBookCmd extends Command<String, Boolean> {

        private final Context context;

        CheckEmailInAddressBookCmd(Context context, String email) {
            super(email);
            this.context = context;
        }

        @Override
        protected Boolean onExecute(ExecutorSelector selector) {
            String email = getParams();
            AddressBookConfig config = AddressBookConfig.Companion.getInstance();
            if (config != null && !ContactDao.Factory.INSTANCE.create(context, config).getContactsByEmail(email).isEmpty()) {
                return false;
            }
            return !Permission.READ_CONTACTS.isGranted(context)
                    || SystemAddressBookManager.findContacts(context, new String[]{email}).isEmpty();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("DATABASE");
        }
    }
}
