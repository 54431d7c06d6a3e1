/*
 * Loads download links for a message's attachments and stores them. The caller's commands are
 * queued first. When an AttachLinkLoadCommand among them succeeds, onExecuteCommand queues an
 * UpdateAttachLinksCommand carrying the returned links for the message content, and a successful
 * database update becomes this command's result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachLinksCommand;
import ru.pelraro.data.cmd.server.AttachLinkLoadCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;

public class AttachLinkCmd extends DependentStatusCmd {

    private final MailMessageContent messageContent;

    public AttachLinkCmd(Context context, MailboxContext mailboxContext,
                         MailMessageContent message, Command<?, ?>... mainCommands) {
        super(context, AttachLinkLoadCommand.class, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.toFolderState(mailboxContext));
        // The commands are queued in the given order. Without an AttachLinkLoadCommand among them,
        // no update is queued and no result is set here.
        for (Command<?, ?> mainCommand : mainCommands) {
            addCommand(mainCommand);
        }
        messageContent = message;
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof AttachLinkLoadCommand && NetworkCommand.statusOK(result)) {
            AttachLinkLoadCommand.Result data = ((CommandStatus.OK<AttachLinkLoadCommand.Result>) result).getData();
            // The links are copied into a new ArrayList before they are handed to the update
            // params.
            addCommand(new UpdateAttachLinksCommand(getContext(), new UpdateAttachLinksCommand.Params(messageContent, new ArrayList<>(data.getAttachLinks()))));
        } else if (command instanceof UpdateAttachLinksCommand && DatabaseCommandBase.statusOK(result)) {
            // Only the update's successful status becomes the result. A failed load or update
            // leaves the result unset here.
            setResult(result);
        }
        return result;
    }
}
