package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Folder;
import javax.mail.MessagingException;

import org.json.JSONException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Lists the folders of an IMAP mailbox: every folder under the default one, in the server's
 * order, as a folder of the account whose id is its place in that order. IMAP has no grants, so
 * the container carries none. The group's result is the listing command's status.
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

    private static class ListFolders extends ImapCommand<String, FolderContainer> {

        ListFolders(String login, IMAPStore store) {
            super(login, store);
        }

        @Override
        protected FolderContainer executeWithStore(IMAPStore store) throws MessagingException {
            List<MailBoxFolder> folders = new ArrayList<>();
            for (Folder folder : store.getDefaultFolder().list("*")) {
                MailBoxFolder mailBoxFolder = new MailBoxFolder(folder.getName(), (long) folders.size());
                mailBoxFolder.setFullName(folder.getFullName());
                mailBoxFolder.setAccountName(getParams());
                mailBoxFolder.setIndex(folders.size());
                folders.add(mailBoxFolder);
            }
            return new FolderContainer(folders, null);
        }
    }
}
