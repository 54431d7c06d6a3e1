package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the account's local read and flag marks to the IMAP server: the letters whose "changes"
 * mask has the unread bit or the flag bit get the SEEN or FLAGGED flag as they are stored, and the
 * bits are cleared once the server has them. Without such letters the group ends OK at once.
 */
class ImapMarkMailsCommandGroup extends ImapCommandGroup {

    private static final int UNREAD_BIT = MarkOperation.UNREAD_SET.getBitIndex();
    private static final int FLAG_BIT = MarkOperation.FLAG_SET.getBitIndex();

    private final Context context;
    private final String login;
    private IMAPStore store;
    private List<MailMessage> marked = new ArrayList<>();

    ImapMarkMailsCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.context = context;
        this.login = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        this.store = store;
        addCommand(new SelectMarkedMessages(context, login));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof SelectMarkedMessages) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (response == null || response.hasException()) {
                setErrorResult(new CommandStatus.ERROR<>());
            } else if (response.getList() == null || response.getList().isEmpty()) {
                setResult(new CommandStatus.OK<>());
            } else {
                marked = new ArrayList<>(((SelectMarkedMessages) cmd).getMarked(response));
                addCommand(new MarkOnServer(marked, store));
            }
        } else if (cmd instanceof MarkOnServer) {
            setResult(result);
            if (result instanceof CommandStatus.OK) {
                clearBit(UNREAD_BIT);
                clearBit(FLAG_BIT);
            }
        }
        return result;
    }

    /** Clears the bit on the letters that had it, now that the server has their marks. */
    private void clearBit(int bit) {
        String[] ids = idsWithBit(bit);
        if (ids.length > 0) {
            addCommand(new SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(bit, ids, login)));
        }
    }

    private String[] idsWithBit(int bit) {
        List<String> ids = new ArrayList<>();
        for (MailMessage message : marked) {
            if (hasBit(message, bit)) {
                ids.add(message.getId());
            }
        }
        return ids.toArray(new String[0]);
    }

    private static boolean hasBit(MailMessage message, int bit) {
        return (message.getLocalChangesBitmask() & (1 << bit)) != 0;
    }

    /** The account's letters with a read or flag mark that the server does not have yet. */
    private static class SelectMarkedMessages extends DatabaseCommandBase<String, MailMessage, Integer> {

        SelectMarkedMessages(Context context, String login) {
            super(context, MailMessage.class, login);
        }

        @Override
        public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
            List<MailMessage> changed = dao.queryBuilder().where()
                    .ne(MailMessage.COL_NAME_LOCAL_CHANGES_BITMASK, 0)
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(getParams()))
                    .query();
            List<MailMessage> marked = new ArrayList<>();
            for (MailMessage message : changed) {
                if (hasBit(message, UNREAD_BIT) || hasBit(message, FLAG_BIT)) {
                    marked.add(message);
                }
            }
            return new AsyncDbHandler.CommonResponse<>(marked);
        }

        @SuppressWarnings("unchecked")
        List<MailMessage> getMarked(AsyncDbHandler.CommonResponse<?, ?> response) {
            return (List<MailMessage>) response.getList();
        }
    }

    /** Sets the marks on the server, one folder at a time. */
    private static class MarkOnServer extends ImapCommand<List<MailMessage>, EmptyResult> {

        MarkOnServer(List<MailMessage> messages, IMAPStore store) {
            super(messages, store);
        }

        @Override
        protected EmptyResult executeWithStore(IMAPStore store) throws MessagingException {
            Map<String, List<MailMessage>> byFolder = new LinkedHashMap<>();
            Map<MailMessage, Long> uids = new LinkedHashMap<>();
            for (MailMessage message : getParams()) {
                ImapMessageId id = getValuesConverter().parseMessageId(message.getId());
                List<MailMessage> inFolder = byFolder.get(id.getFolderName());
                if (inFolder == null) {
                    inFolder = new ArrayList<>();
                    byFolder.put(id.getFolderName(), inFolder);
                }
                inFolder.add(message);
                uids.put(message, id.getUid());
            }
            for (Map.Entry<String, List<MailMessage>> entry : byFolder.entrySet()) {
                IMAPFolder folder = (IMAPFolder) store.getFolder(entry.getKey());
                try {
                    folder.open(Folder.READ_WRITE);
                    for (MailMessage message : entry.getValue()) {
                        Message onServer = folder.getMessageByUID(uids.get(message));
                        if (onServer == null) {
                            continue;
                        }
                        if (hasBit(message, UNREAD_BIT)) {
                            onServer.setFlag(Flags.Flag.SEEN, !message.isUnread());
                        }
                        if (hasBit(message, FLAG_BIT)) {
                            onServer.setFlag(Flags.Flag.FLAGGED, message.isFlagged());
                        }
                    }
                } finally {
                    releaseFolder(folder);
                }
            }
            return new EmptyResult();
        }
    }
}
