package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Folder;
import javax.mail.MessagingException;

import org.json.JSONException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Lists the folders of an IMAP mailbox: every folder under the default one, in the server's
 * order, as a folder of the account. INBOX and the folders the server marks for a special use
 * (RFC 6154) take the system folders' ids and types, as the letters sent and the drafts saved are
 * put into folders 500000 and 500001; any other folder is numbered by its place from 1. IMAP has
 * no grants, so the container carries none. The group's result is the listing command's status.
 */
class ImapFoldersRequest extends ImapCommandGroup {

    private final String login;

    public ImapFoldersRequest(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.login = MailboxContextUtil.getLogin(mailboxContext);
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        addCommand(new ListFolders(login, store));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof ListFolders) {
            setResult(result);
        }
        return result;
    }

    private static final String[] SPECIAL_USES = {"\\Sent", "\\Drafts", "\\Trash", "\\Junk", "\\Archive"};
    private static final long[] SPECIAL_USE_IDS = {MailBoxFolder.FOLDER_ID_SENT, MailBoxFolder.FOLDER_ID_DRAFTS,
            MailBoxFolder.FOLDER_ID_TRASH, MailBoxFolder.FOLDER_ID_SPAM, MailBoxFolder.FOLDER_ID_ARCHIVE};
    private static final FolderType[] SPECIAL_USE_TYPES = {FolderType.SENT, FolderType.DRAFTS, FolderType.TRASH,
            FolderType.SPAM, FolderType.ARCHIVE};

    private static class ListFolders extends ImapCommand<String, FolderContainer> {

        ListFolders(String login, IMAPStore store) {
            super(login, store);
        }

        @Override
        protected FolderContainer executeWithStore(IMAPStore store) throws MessagingException {
            List<MailBoxFolder> folders = new ArrayList<>();
            long place = 1;
            for (Folder folder : store.getDefaultFolder().list("*")) {
                long id = "INBOX".equalsIgnoreCase(folder.getFullName()) ? MailBoxFolder.FOLDER_ID_INBOX : -1;
                FolderType type = id == MailBoxFolder.FOLDER_ID_INBOX ? FolderType.INBOX : FolderType.USUAL;
                List<String> attributes = Arrays.asList(((IMAPFolder) folder).getAttributes());
                for (int i = 0; id == -1 && i < SPECIAL_USES.length; i++) {
                    if (attributes.contains(SPECIAL_USES[i])) {
                        id = SPECIAL_USE_IDS[i];
                        type = SPECIAL_USE_TYPES[i];
                    }
                }
                MailBoxFolder mailBoxFolder = new MailBoxFolder(folder.getName(), id == -1 ? place++ : id);
                mailBoxFolder.setType(type.getType());
                mailBoxFolder.setFullName(folder.getFullName());
                mailBoxFolder.setAccountName(getParams());
                mailBoxFolder.setIndex(folders.size());
                folders.add(mailBoxFolder);
            }
            return new FolderContainer(folders, null);
        }
    }
}
