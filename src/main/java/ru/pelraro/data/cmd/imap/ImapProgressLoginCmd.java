package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPStore;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;

import org.json.JSONException;

import ru.pelraro.auth.request.ProgressLoginCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Checks that a login signs in to its IMAP server, telling the progress steps of the wait to its
 * observers: the credentials are resolved first, then the store is connected and closed again.
 * The result is OK with "check_result_ok" when the server takes the credentials, with
 * "check_result_wrong_credentials" when it refuses them (the delegate then forgets the password),
 * and with "check_result_error" when the server cannot be reached; a failed resolve ends the group
 * with its own status. The login is checked before it is a mailbox of the app, so the current
 * mailbox context plays no part.
 */
@LogConfig(logLevel = Level.D, logTag = "ImapProgressLoginCmd")
public class ImapProgressLoginCmd extends ProgressLoginCmd {

    private static final Log LOG = Log.getLog(ImapProgressLoginCmd.class);

    private final CredentialsResolveDelegate delegate;
    private final ResolveCredentialsCommand resolveCommand;

    public ImapProgressLoginCmd(CredentialsResolveDelegate delegate, MailboxContext mailboxContext,
                                ResolveCredentialsCommand resolveCommand) {
        super(resolveCommand);
        this.delegate = delegate;
        this.resolveCommand = resolveCommand;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command == resolveCommand && result instanceof CommandStatus.OK
                && ((CommandStatus.OK<?>) result).getData() instanceof ImapCredentials) {
            addCommand(new Login((ImapCredentials) ((CommandStatus.OK<?>) result).getData(), delegate));
        }
        return result;
    }

    /** Connects the IMAP store with the credentials and closes it again. */
    private static class Login extends Command<ImapCredentials, CommandStatus<?>> {

        private final CredentialsResolveDelegate delegate;

        Login(ImapCredentials credentials, CredentialsResolveDelegate delegate) {
            super(credentials);
            this.delegate = delegate;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            ImapCredentials credentials = getParams();
            try {
                Session session = SessionFactory.IMAP.create(credentials);
                IMAPStore store = (IMAPStore) session.getStore(SessionFactory.IMAP.getTransportName(credentials));
                store.connect(credentials.getImapEndpoint().getHost(), credentials.getImapEndpoint().getPort(),
                        credentials.getLogin(), credentials.getPassword());
                store.close();
                return new CommandStatus.OK<>("check_result_ok");
            } catch (AuthenticationFailedException e) {
                LOG.e("IMAP sign-in refused", e);
                delegate.resetCredentials(new Account(credentials.getLogin(), "com.my.mail"));
                return new CommandStatus.OK<>("check_result_wrong_credentials");
            } catch (MessagingException e) {
                LOG.e("Cannot connect to the IMAP server", e);
                return new CommandStatus.OK<>("check_result_error");
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("IMAP");
        }
    }
}
