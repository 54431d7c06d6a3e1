package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.imap.ImapSendCommands;
import ru.pelraro.data.cmd.server.TornadoSendCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.transport.send.DraftCommandFactory;
import ru.pelraro.data.transport.send.ForwardCommandFactory;
import ru.pelraro.data.transport.send.RedirectCommandFactory;
import ru.pelraro.data.transport.send.ReplyCommandFactory;
import ru.pelraro.data.transport.send.TornadoCommandFactory;
import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.cmd.sendmessage.ChangeMessagePersistParamsStateCmd;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectFirstSendMessagePersistParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.TypedCommandGroup;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the letters waiting in the outbox, one after another, oldest first, until none is left
 * (or the user cancelled the one being sent). Each letter shows the sending notification while it
 * goes, through the send commands of its kind (new, reply, forward, draft; sent now, later or kept
 * as a draft, as its reason says; over IMAP and SMTP for an IMAP account). A letter the server
 * took is removed from the outbox; one that failed keeps its row in an error state (no
 * authorization, a letter the server refused, or a server or network failure) with the error
 * notification, and the queue goes on with the next.
 * The result is the number of letters the server took to send (drafts it kept are not counted).
 */
@LogConfig(logLevel = Level.D, logTag = "SendMessagesCommandGroup")
public class SendMessagesCommandGroup extends TypedCommandGroup<Integer> {

    private static final Log LOG = Log.getLog(SendMessagesCommandGroup.class);

    private final Context context;
    private final SendMessageHost host;
    private final int messagesCount;
    private final Set<Long> attemptedIds = new HashSet<>();

    @Nullable
    private volatile SendMessagePersistParamsImpl currentParams;
    @Nullable
    private SendMessagePersistParamsImpl letter;
    private volatile boolean alreadyDone;
    @Nullable
    private Command<?, ?> sendCommand;
    @Nullable
    private SendingMailProgressListener progressListener;
    private int sentCount;

    public SendMessagesCommandGroup(Context context, SendMessageHost host, int messagesCount) {
        this.context = context.getApplicationContext();
        this.host = host;
        this.messagesCount = messagesCount;
        addCommand(new SelectFirstSendMessagePersistParamsCmd(this.context, true));
    }

    /**
     * The letter being sent now; null before the first one, after the last, and once the group
     * was cancelled (no letter of a cancelled run was being sent when it failed).
     */
    @Nullable
    public SendMessagePersistParamsImpl getCurrentParams() {
        return currentParams;
    }

    /**
     * Whether the server already took the letter being sent, so its send can no longer be
     * stopped.
     */
    public boolean isAlreadyDone() {
        return alreadyDone;
    }

    @Override
    public void onCancelled() {
        currentParams = null;
        super.onCancelled();
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectFirstSendMessagePersistParamsCmd) {
            onNextLetterLoaded(result);
        } else if (command == sendCommand) {
            onLetterSent(result);
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        letter = null;
        currentParams = null;
        setResult(sentCount);
    }

    private void onNextLetterLoaded(Object result) {
        SendMessagePersistParamsImpl params = DatabaseCommandBase.statusOK(result)
                ? ((AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, ?>) result).getItem() : null;
        // A letter met again in the same run did not change its state (its row could not be
        // written); a cancelled one is removed or reopened by the service after this run.
        if (params == null || isCancelled() || !attemptedIds.add(params.getId()) || host.isCanceled(params.getId())) {
            letter = null;
            currentParams = null;
            return;
        }
        letter = params;
        currentParams = params;
        alreadyDone = false;
        NotificationHeader header = NotificationHeader.from(params);
        host.clearNotifications(header.getUniqMessageId(), header.getLogin(), false, NotificationType.WAITING, NotificationType.ERROR);
        host.showPublicNotification(params, NotificationType.SENDING, NotificationContext.builder()
                .fromDraft(params.getSendMessageReason() == SendMessageReason.DRAFT).build());
        progressListener = new SendingMailProgressListener(context, params, host, messagesCount);
        progressListener.onProgressStatus(status(NotificationType.SENDING));

        MailboxProfile profile = CommonDataManager.from(context).findProfileByLogin(params.getLogin());
        if (profile == null) {
            onLetterFailed(params, SendMessageState.NO_AUTH_ERROR, null);
            return;
        }
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        sendCommand = profile.getTransportType() == MailboxProfile.TransportType.IMAP
                ? ImapSendCommands.create(context, mailboxContext, params, progressListener)
                : createFactory(params).createCommandGroup(context, mailboxContext, params, progressListener);
        addCommand(sendCommand);
    }

    private void onLetterSent(Object result) {
        SendMessagePersistParamsImpl params = letter;
        sendCommand = null;
        if (params == null) {
            return;
        }
        NotificationHeader header = NotificationHeader.from(params);
        if (NetworkCommand.statusOK(result)) {
            alreadyDone = true;
            if (params.getSendMessageReason() != SendMessageReason.DRAFT) {
                sentCount++;
            }
            LOG.d("Letter " + params.getId() + " sent");
            host.clearNotifications(header.getUniqMessageId(), header.getLogin(), true, NotificationType.SENDING);
            addCommand(new DeleteSendMessageParamsCmd(context, params.getId()));
            selectNextLetter();
        } else if (isCancelled() || host.isCanceled(params.getId())) {
            // The user stopped this letter: the service removes or reopens it, its row stays as it
            // is.
            host.clearNotifications(header.getUniqMessageId(), header.getLogin(), true, NotificationType.SENDING);
        } else if (result instanceof NetworkCommandStatus.NO_AUTH || result instanceof NetworkCommandStatus.BAD_SESSION) {
            onLetterFailed(params, SendMessageState.NO_AUTH_ERROR, null);
        } else if (result instanceof NetworkCommandStatus.BAD_REQUEST) {
            Object data = ((CommandStatus<?>) result).getData();
            onLetterFailed(params, SendMessageState.BAD_MESSAGE_ERROR, data instanceof String ? (String) data : null);
        } else {
            onLetterFailed(params, SendMessageState.SERVER_ERROR, null);
        }
    }

    /**
     * Keeps the letter in the outbox in the error state with its notification (a skippable error
     * for a letter that cannot go as it is) and goes on with the next letter.
     */
    private void onLetterFailed(SendMessagePersistParamsImpl params, SendMessageState state, @Nullable String errorMessage) {
        LOG.w("Letter " + params.getId() + " not sent: " + state);
        NotificationHeader header = NotificationHeader.from(params);
        host.clearNotifications(header.getUniqMessageId(), header.getLogin(), true, NotificationType.SENDING);
        params.setState(state);
        params.setSendingErrorMessage(errorMessage);
        addCommand(new ChangeMessagePersistParamsStateCmd(context,
                new ChangeMessagePersistParamsStateCmd.Params(params.getId(), state, errorMessage, null)));

        NotificationType type = state.isSkippable() ? NotificationType.SKIPPABLE_ERROR : NotificationType.ERROR;
        NotificationContext.Builder notificationContext = NotificationContext.builder()
                .errorMessage(errorMessage)
                .fromDraft(params.getSendMessageReason() == SendMessageReason.DRAFT);
        if (state == SendMessageState.BAD_MESSAGE_ERROR) {
            notificationContext.badMessage();
        } else if (state == SendMessageState.NO_AUTH_ERROR) {
            notificationContext.noAuth(true);
        }
        host.showPublicNotification(params, type, notificationContext.build());
        if (progressListener != null) {
            progressListener.onProgressStatus(status(type));
        }
        selectNextLetter();
    }

    private void selectNextLetter() {
        if (!isCancelled()) {
            addCommand(new SelectFirstSendMessagePersistParamsCmd(context, true));
        }
    }

    private static SendMessageProgressDetachableStatus status(NotificationType type) {
        return SendMessageProgressDetachableStatus.builder().notificationType(type).build();
    }

    /**
     * The send commands of the letter's kind: the reason picks what the server does (send now,
     * send at the chosen time, keep as a draft), the type which letter it links (the one replied
     * to, the forwarded one, the draft it replaces); a redirect sent now resends the letter as it
     * is, kept or scheduled it goes as a forward.
     */
    static SendCommandFactoryBuilder.SendCommandFactory createFactory(SendMessageParams params) {
        TornadoSendCommand.RequestStrategy strategy;
        if (params.getSendMessageReason() == SendMessageReason.DRAFT) {
            strategy = TornadoSendCommand.RequestStrategy.SAVE_DRAFT;
        } else if (params.getSendMessageReason() == SendMessageReason.SCHEDULE) {
            strategy = TornadoSendCommand.RequestStrategy.SEND_LATER;
        } else {
            strategy = TornadoSendCommand.RequestStrategy.SEND_NEW;
        }
        SendMessageType type = params.getSendMessageType();
        if (type == SendMessageType.REPLY || type == SendMessageType.REPLY_ALL
                || type == SendMessageType.SMART_REPLY || type == SendMessageType.STAGE_SMART_REPLY) {
            return new ReplyCommandFactory(strategy, DelayResolver.DEFAULT);
        } else if (type == SendMessageType.REDIRECT && strategy == TornadoSendCommand.RequestStrategy.SEND_NEW) {
            return new RedirectCommandFactory();
        } else if (type == SendMessageType.FORWARD || type == SendMessageType.REDIRECT) {
            return new ForwardCommandFactory(strategy);
        } else if (type == SendMessageType.DRAFT) {
            return new DraftCommandFactory(strategy);
        }
        return new TornadoCommandFactory(strategy, DelayResolver.DEFAULT);
    }
}
