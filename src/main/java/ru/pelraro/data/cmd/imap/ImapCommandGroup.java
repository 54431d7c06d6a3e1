package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPStore;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A group of IMAP commands on one signed-in store of the account. The group first runs the
 * commands added before it (at the front), then signs in: the login, the saved password and the
 * servers of the account's provider ("key_provider_info") make the credentials, and the store is
 * connected on the "IMAP" executor. With a connected store, prepareCommands adds the IMAP
 * commands; a failed sign-in ends the group with BAD_SESSION, any other failure with ERROR. The
 * store is closed once all commands have run.
 */
@LogConfig(logLevel = Level.D, logTag = "ImapCommandGroup")
abstract class ImapCommandGroup extends CommandGroup implements AuthorizationAwareCommand, CommandWithAuthorization {

    private static final Log LOG = Log.getLog(ImapCommandGroup.class);

    private final Context context;
    protected final ImapActivationStateProvider activationStateProvider;
    private final String login;
    protected final FolderState folderState;
    private final Connect connect;

    ImapCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, String login, FolderState folderState) {
        this.context = context;
        this.activationStateProvider = activationStateProvider;
        this.login = login;
        this.folderState = folderState;
        this.connect = new Connect(context, login);
        addCommand(connect);
    }

    /** Adds the commands that run on the connected store. */
    protected void prepareCommands(IMAPStore store) {
    }

    /** Ends the group with the status: the commands still waiting do not run. */
    protected void setErrorResult(CommandStatus<?> status) {
        removeAllCommands();
        setResult(status);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd == connect) {
            if (result instanceof CommandStatus.OK) {
                prepareCommands((IMAPStore) ((CommandStatus<?>) result).getData());
            } else {
                setErrorResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        connect.close();
    }

    @Override
    public CommandStatus<?> getAuthStatus() {
        Object result = getResult();
        return result instanceof CommandStatus ? (CommandStatus<?>) result : null;
    }

    @Override
    public void onAuthorizationFailed() {
    }

    public String getLogin() {
        return login;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The credentials of the account: its login, its saved password and the first IMAP and SMTP
     * servers of its provider; null when no provider is saved or it names no IMAP server.
     */
    @Nullable
    static ImapCredentials resolveCredentials(CredentialsResolveDelegate delegate, Account account) {
        SerializableProviderInfo providerInfo = delegate.findProviderInfo(account);
        Endpoint imap = providerInfo == null ? null : providerInfo.findEndpoint("imap");
        if (imap == null) {
            return null;
        }
        return new ImapCredentials(account.name, delegate.getPassword(account, false), imap, providerInfo.findEndpoint("smtp"));
    }

    /** Signs in and connects the account's store; its result carries the store. */
    private static class Connect extends Command<String, CommandStatus<?>> {

        private final Context context;
        private volatile IMAPStore store;

        Connect(Context context, String login) {
            super(login);
            this.context = context;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            Account account = new Account(getParams(), "com.my.mail");
            ImapCredentials credentials = resolveCredentials(ResolveDelegates.createCredentialsDelegate(context), account);
            if (credentials == null) {
                LOG.e("No IMAP server saved for the account");
                return new CommandStatus.ERROR<>();
            }
            try {
                Session session = SessionFactory.IMAP.create(credentials);
                IMAPStore imapStore = (IMAPStore) session.getStore(SessionFactory.IMAP.getTransportName(credentials));
                imapStore.connect(credentials.getImapEndpoint().getHost(), credentials.getImapEndpoint().getPort(), credentials.getLogin(), credentials.getPassword());
                store = imapStore;
                return new CommandStatus.OK<>(imapStore);
            } catch (AuthenticationFailedException e) {
                LOG.e("IMAP sign-in failed", e);
                return new NetworkCommandStatus.BAD_SESSION<>(new NoAuthInfo(getParams(), new ImapAuthCommandCreator(), null));
            } catch (MessagingException e) {
                LOG.e("Cannot connect to the IMAP server", e);
                return new CommandStatus.ERROR<>();
            }
        }

        void close() {
            IMAPStore imapStore = store;
            store = null;
            if (imapStore != null) {
                try {
                    imapStore.close();
                } catch (MessagingException e) {
                    LOG.e("Cannot close the IMAP store", e);
                }
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("IMAP");
        }
    }
}
