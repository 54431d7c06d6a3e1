package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.cmd.server.MailItemsResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.FoldersLoader;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * The check for new letters of one folder of an IMAP account: the stored folder names the folder
 * on the server, whose letters from the page's offset (newest first) become the items, and the
 * folder, with the server's counts of its letters and unread letters, the container. The folder's
 * modification stamp is the server's next UID, which grows with every new letter.
 */
class ImapCheckNewCommand extends ImapCommandGroup {

    private final LoadMailsParams<Long> params;
    private final String login;
    private MailBoxFolder folder;
    private boolean foldersLoaded;

    ImapCheckNewCommand(Context context, ImapActivationStateProvider activationStateProvider, LoadMailsParams<Long> params) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(params.getMailboxContext()),
                MailboxContextUtil.toFolderState(params.getMailboxContext()));
        this.params = params;
        this.login = MailboxContextUtil.getLogin(params.getMailboxContext());
        addCommandAtFront(new LoadFolderDirect(context, new AccountAndIdParams<>(params.getContainerId(), login)));
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        addCommand(new LoadPage(folder, store));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof LoadFolderDirect) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (response == null || response.hasException()) {
                setErrorResult(new CommandStatus.ERROR<>());
            } else if (!(response.getObj() instanceof MailBoxFolder) || ((MailBoxFolder) response.getObj()).getFullName() == null) {
                if (foldersLoaded) {
                    setErrorResult(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(params.getContainerId()));
                } else {
                    // With no folder of the account stored (its first check), the account's folders
                    // are loaded from the server and the folder is read again.
                    foldersLoaded = true;
                    addCommandAtFront(new LoadFolderDirect(getContext(), new AccountAndIdParams<>(params.getContainerId(), login)));
                    addCommandAtFront(new FoldersLoader(getContext(), params.getMailboxContext()));
                }
            } else {
                folder = (MailBoxFolder) response.getObj();
            }
        } else if (cmd instanceof LoadPage) {
            setResult(result);
        }
        return result;
    }

    private class LoadPage extends ImapCommand<MailBoxFolder, MailItemsResult<MailMessage, MailBoxFolder>> {

        LoadPage(MailBoxFolder folder, IMAPStore store) {
            super(folder, store);
        }

        @Override
        protected MailItemsResult<MailMessage, MailBoxFolder> executeWithStore(IMAPStore store) throws MessagingException {
            MailBoxFolder stored = getParams();
            IMAPFolder imapFolder = (IMAPFolder) store.getFolder(stored.getFullName());
            try {
                imapFolder.open(Folder.READ_ONLY);
                int count = imapFolder.getMessageCount();
                // Message numbers grow with arrival: the page from the offset, newest first, ends
                // at number count - offset.
                int last = count - params.getOffset();
                int first = Math.max(1, last - params.getLimit() + 1);
                Message[] page = last < 1 ? new Message[0] : imapFolder.getMessages(first, last);
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.ENVELOPE);
                profile.add(FetchProfile.Item.FLAGS);
                profile.add(UIDFolder.FetchProfileItem.UID);
                imapFolder.fetch(page, profile);
                List<MailMessage> messages = new ArrayList<>(page.length);
                for (Message message : page) {
                    messages.add(ImapSearchCommand.toMailMessage(login, stored.getId(), stored.getFullName(), imapFolder, message));
                }
                Collections.reverse(messages);
                stored.setMessagesCount(count);
                stored.setUnreadCount(imapFolder.getUnreadMessageCount());
                // The one folder is not the account's whole folder list: only its counters are stored.
                return new MailItemsResult<MailMessage, MailBoxFolder>(messages, Collections.singletonList(stored), imapFolder.getUIDNext()) {
                    @Override
                    public boolean isCountersOnly() {
                        return true;
                    }
                };
            } finally {
                releaseFolder(imapFolder);
            }
        }
    }
}
