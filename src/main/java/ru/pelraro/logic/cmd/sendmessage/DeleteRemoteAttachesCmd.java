/*
 * Checks how many stored send-message parameters count as valid. Only when that count is zero does
 * it delete the attachment directory of every mailbox profile's login, doing the deletion on the
 * file I/O executor. The count command is queued at construction; the execution hook then reads
 * its result and appends the cleanup command. Logins are gathered at the moment the cleanup is
 * queued.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetValidSendMessageParamsCountCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteRemoteAttachesCmd extends CommandGroup {

    private final Context context;

    public DeleteRemoteAttachesCmd(Context context) {
        this.context = context;
        // This is the group's first command, and its result drives the decision in
        // onExecuteCommand.
        addCommand(new GetValidSendMessageParamsCountCmd(context));
    }

    /**
     * Returns one login per mailbox profile held by the shared data manager. With no profiles the
     * list is empty, and the cleanup command then deletes nothing.
     */
    private List<String> collectProfileLogins() {
        List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : CommonDataManager.getInstance(context).getAllMailboxProfiles()) {
            logins.add(profile.getLogin());
        }
        return logins;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        // statusOK guards the cast and the count read, so a failed count query never triggers any
        // deletion.
        if (command instanceof GetValidSendMessageParamsCountCmd && DatabaseCommandBase.statusOK(result)) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // Any nonzero count, for example a single valid parameter row, keeps every directory.
            if (response.getCount() == 0) {
                addCommand(new ClearRemoteAttachDirCmd(context, collectProfileLogins()));
            }
        }
        return result;
    }

    /**
     * Deletes the attachment directory of each login in its parameter list and returns no value.
     */
    private static class ClearRemoteAttachDirCmd extends Command<List<String>, Void> {

        private final Context context;

        ClearRemoteAttachDirCmd(Context context, List<String> logins) {
            super(logins);
            this.context = context;
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            for (String login : getParams()) {
                AttachmentHelper.deleteAttachmentDirectory(context, login);
            }
            return null;
        }

        @Override
        @NonNull
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // The deletions run on the executor registered under "FILE_IO".
            return selector.getExecutor("FILE_IO");
        }
    }
}
