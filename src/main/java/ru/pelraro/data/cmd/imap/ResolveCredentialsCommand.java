package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Makes the credentials that a login signs in with: the login, the password that the delegate
 * keeps for it and the IMAP and SMTP servers of the provider. OK with the ImapCredentials, or an
 * ERROR when the provider names no IMAP server.
 */
public class ResolveCredentialsCommand extends Command<String, CommandStatus<?>> {

    private final CredentialsResolveDelegate delegate;
    private final ProviderInfo providerInfo;

    public ResolveCredentialsCommand(String login, CredentialsResolveDelegate delegate, ProviderInfo providerInfo) {
        super(login);
        this.delegate = delegate;
        this.providerInfo = providerInfo;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Endpoint imap = providerInfo.findEndpoint("imap");
        if (imap == null) {
            return new CommandStatus.ERROR<>();
        }
        Account account = new Account(getParams(), "com.my.mail");
        return new CommandStatus.OK<>(new ImapCredentials(getParams(), delegate.getPassword(account, false), imap,
                providerInfo.findEndpoint("smtp")));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
