/*
 * Checks whether one email exactly matches a contact in the system address book, running on the
 * executor the selector returns for "IPC". onExecute first checks the contacts read permission and
 * reports a denial without reading any contacts. Otherwise it scans the contacts and stops at the
 * first match. The answer is carried in the nested Result, and its two flags are never both true.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.systemaddressbook.model.SystemContact;

public class CheckEmailInAddressBook extends Command<String, CheckEmailInAddressBook.Result> {

    private Context context;

    public CheckEmailInAddressBook(Context context, @NotNull String email) {
        super(email);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    protected boolean hasContactsPermission() {
        return Permission.READ_CONTACTS.isGranted(context);
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        // Without permission no contacts are read, and the result is permissionDenied=true with
        // found=false.
        if (!hasContactsPermission()) {
            return new Result(true, false);
        }
        for (SystemContact contact : SystemAddressBookManager.getContacts(context, false, false)) {
            if (getParams() != null && getParams().equals(contact.getEmail())) {
                return new Result(false, true);
            }
        }
        return new Result(false, false);
    }

    public static class Result {

        private final boolean permissionDenied;
        private final boolean found;

        public Result(boolean permissionDenied, boolean found) {
            this.permissionDenied = permissionDenied;
            this.found = found;
        }

        public boolean getFound() {
            return found;
        }

        public boolean getPermissionDenied() {
            return permissionDenied;
        }
    }
}
