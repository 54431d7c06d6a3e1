package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.LoadAttachCommand;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.cmd.attachments.UpdateAttachStatus;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.DirectoryRepository;

/**
 * One attachment of a letter as a screen asks for it: a file already loaded into the attaches
 * folder (where the transports' load commands put it) is answered at once; otherwise the
 * mailbox's transport loads it from the server. When the request counts, the attachment's stored
 * counters are then updated and the errors of the request logged (UpdateAttachStatus). The
 * result is that of the cache check or of the load.
 */
public class AttachRequestCompositeCommand extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final Attach attach;
    private final LoadAttachCommand.Params requestParams;
    private final boolean countRequest;
    private final ProgressListener<AttachRequest.ProgressData> progressListener;
    private boolean downloadedFromServer;

    public AttachRequestCompositeCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
                                         Attach attach, boolean countRequest,
                                         ProgressListener<AttachRequest.ProgressData> progressListener) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.attach = attach;
        this.countRequest = countRequest;
        this.progressListener = progressListener;
        this.requestParams = new LoadAttachCommand.Params(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.toFolderState(mailboxContext), from, msgId, attach);
        File dir = DirectoryRepository.from(context).getMessageDirectory(MailboxContextUtil.getLogin(mailboxContext), from, msgId);
        addCommand(new FindCachedAttach(new File(dir, new File(attach.getFullName()).getName())));
    }

    public Context getContext() {
        return context;
    }

    public LoadAttachCommand.Params getRequestParams() {
        return requestParams;
    }

    public boolean isDownloadedFromServer() {
        return downloadedFromServer;
    }

    public boolean shouldCountRequest() {
        return countRequest;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof FindCachedAttach && !(result instanceof CommandStatus.OK)) {
            downloadedFromServer = true;
            addCommand(mailboxContext.getTransport().createLoadAttachCommand(context, mailboxContext,
                    requestParams.getFrom(), requestParams.getMsgId(), attach, progressListener));
        } else if (!(command instanceof UpdateAttachStatus)) {
            setResult(result);
            if (countRequest) {
                addCommand(new UpdateAttachStatus<>(context, (Class<Attach>) attach.getClass(), this));
            }
        }
        return result;
    }

    /**
     * OK with the file when it is in the attaches folder, NOT_EXECUTED when it is not.
     */
    private static class FindCachedAttach extends Command<File, CommandStatus<?>> {

        FindCachedAttach(File file) {
            super(file);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            File file = getParams();
            if (file.isFile()) {
                return new CommandStatus.OK<>(new AttachRequest.Result(file, file.length()));
            }
            return new CommandStatus.NOT_EXECUTED<>();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("FILE_IO");
        }
    }
}
