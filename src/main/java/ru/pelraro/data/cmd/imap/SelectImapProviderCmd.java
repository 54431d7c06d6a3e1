/*
 * Looks up provider information for a mail account by its name and wraps the result in a command
 * status. The command's parameter is the account name, which is turned into an Account. The
 * resolve delegate finds the provider, and the command runs on the executor registered as "IPC".
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectImapProviderCmd extends Command<String, CommandStatus<SerializableProviderInfo>> {

    private final CredentialsResolveDelegate resolveDelegate;

    public SelectImapProviderCmd(CredentialsResolveDelegate resolveDelegate, String accountName) {
        super(accountName);
        this.resolveDelegate = resolveDelegate;
    }

    @Override
    @Nullable
    protected CommandStatus<SerializableProviderInfo> onExecute(ExecutorSelector executorSelector) {
        // The account type is a fixed string, so only accounts of that type are looked up.
        Account account = new Account(getParams(), "com.my.mail");
        SerializableProviderInfo serializableProviderInfo = resolveDelegate.findProviderInfo(account);
        // A null lookup result becomes IMAP_NOT_FOUND, not a generic ERROR, so callers can tell a
        // missing provider apart by the status type.
        return serializableProviderInfo != null ? new CommandStatus.OK<>(serializableProviderInfo) : new IMAP_NOT_FOUND();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    /**
     * Has no body; it exists only so a missing provider can be detected with an instanceof check.
     */
    public static class IMAP_NOT_FOUND extends CommandStatus.ERROR<SerializableProviderInfo> {
    }
}
