package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.InsertMailContentCmd;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.server.MessageContentRequest;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;

/**
 * Loads the bodies of the given letters from the server and stores them: each letter whose header
 * is stored without content is asked for, and each body that comes is written to the database.
 * Letters already holding content, or not stored at all, are left alone. The glide params
 * provider is the one of the state that starts the prefetch (for the senders' avatars).
 */
public class PrefetchBodiesByMessageIds extends OrdinaryPrefetch {

    public PrefetchBodiesByMessageIds(Context context, MailboxContext mailboxContext,
                                      GlideParamsProvider glideParamsProvider, List<String> messageIds) {
        super(context, mailboxContext);
        for (String messageId : messageIds) {
            addCommand(new SelectMessageCommand(context, new AccountAndIDParams<>(messageId, getLogin())));
        }
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectMessageCommand && result instanceof AsyncDbHandler.CommonResponse) {
            MailMessage message = (MailMessage) ((AsyncDbHandler.CommonResponse<?, ?>) result).getItem();
            if (message != null && !message.hasContent()) {
                addCommand(new MessageContentRequest(getContext(), new MessageContentRequest.Params(
                        MailboxContextUtil.createAccountInfoWithManager(getMailboxContext(), CommonDataManager.from(getContext())),
                        MailboxContextUtil.toFolderState(getMailboxContext()), message.getId())));
            }
        } else if (command instanceof MessageContentRequest && NetworkCommand.statusOK(result)) {
            MailMessageContent content = (MailMessageContent) ((CommandStatus.OK<?>) result).getData();
            addCommand(new InsertMailContentCmd(getContext(), content));
        }
        return result;
    }
}
