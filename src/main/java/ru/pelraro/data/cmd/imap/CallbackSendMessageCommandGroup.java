package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SelectSendMessagePersistParamsById;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A letter of an IMAP account sent or stored as a chain of steps, each run only when the step
 * before it succeeded: the letter saved under {@code postponedId} (its send parameters) is loaded,
 * made into a MIME message, sent over SMTP and/or appended to a folder of the account, and what it
 * replaces is removed. Each step is made when its turn comes, from what the steps before it found.
 * The group's result is the status of its last step, or of the first step that failed.
 */
abstract class CallbackSendMessageCommandGroup extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;
    private final long postponedId;
    private final ImapSendParams params;
    private final Deque<Step> steps = new ArrayDeque<>();
    @Nullable
    private Step currentStep;
    private SendMessagePersistParamsImpl message;
    private MimeMessage mimeMessage;

    CallbackSendMessageCommandGroup(Context context, MailboxContext mailboxContext, long postponedId, ImapSendParams params) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.postponedId = postponedId;
        this.params = params;
    }

    /**
     * Whether a copy of the sent letter is kept, marked as read, in the account's folders: only
     * when the account's provider names an IMAP server to store it on (an SMTP-only provider has
     * none).
     */
    static boolean canMarkAsRead(Context context, MailboxContext mailboxContext) {
        SerializableProviderInfo providerInfo = ResolveDelegates.createCredentialsDelegate(context)
                .findProviderInfo(new Account(MailboxContextUtil.getLogin(mailboxContext), "com.my.mail"));
        return providerInfo != null && providerInfo.findEndpoint("imap") != null;
    }

    /** Starts the chain with its first step. */
    Chain chain(Step first) {
        steps.addLast(first);
        return new Chain();
    }

    /** Loads the saved send parameters of the letter. */
    Step loadMessageCommand() {
        return new Step() {
            @Override
            Command<?, ?> create() {
                return new SelectSendMessagePersistParamsById(context, postponedId);
            }

            @Override
            CommandStatus<?> onResult(Object result) {
                CommandStatus<?> status = statusOf(result);
                Object loaded = status instanceof CommandStatus.OK
                        ? ((AsyncDbHandler.CommonResponse<?, ?>) result).getObj() : null;
                if (!(loaded instanceof SendMessagePersistParamsImpl)) {
                    return new CommandStatus.ERROR<>();
                }
                message = (SendMessagePersistParamsImpl) loaded;
                return status;
            }
        };
    }

    /** Makes the loaded letter into a MIME message. */
    Step buildMimeMessageCommand() {
        return new Step() {
            @Override
            Command<?, ?> create() {
                // The letter is made on the session it is sent with: the account's SMTP server.
                ImapCredentials credentials = ImapCommandGroup.resolveCredentials(
                        ResolveDelegates.createCredentialsDelegate(context), getAccount());
                Session session = credentials == null || credentials.getSmtpEndpoint() == null
                        ? Session.getInstance(new Properties()) : SessionFactory.SMTP.create(credentials);
                return new BuildMimeMessage(context, message, MailboxContextUtil.getLogin(mailboxContext), session);
            }

            @Override
            CommandStatus<?> onResult(Object result) {
                CommandStatus<?> status = statusOf(result);
                if (status instanceof CommandStatus.OK) {
                    mimeMessage = (MimeMessage) status.getData();
                }
                return status;
            }
        };
    }

    /** Sends the MIME message through the account's SMTP server. */
    Step smtpSendCommand() {
        return new Step() {
            @Nullable
            @Override
            Command<?, ?> create() {
                ImapCredentials credentials = ImapCommandGroup.resolveCredentials(
                        ResolveDelegates.createCredentialsDelegate(context), getAccount());
                if (credentials == null || credentials.getSmtpEndpoint() == null) {
                    return null;
                }
                SmtpSendMessageCommand command = new SmtpSendMessageCommand(mimeMessage, credentials, params.getSendDelay());
                if (params.getProgressListener() != null) {
                    command.addObserver(params.getProgressListener());
                }
                return command;
            }
        };
    }

    /** Appends the MIME message to the account's folder, with the flags set. */
    Step appendCommand(final long folderId, final Flags.Flag... flags) {
        return new Step() {
            @Override
            Command<?, ?> create() {
                return new ImapAppendMessageToFolderCommandGroup(context, getActivationState(), folderId, mimeMessage, flags,
                        MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            }
        };
    }

    /**
     * Removes what the letter replaces: the draft that it was written from (on the server), and its
     * saved send parameters.
     */
    Step removeOldMessageCommand() {
        return new Step() {
            @Override
            Command<?, ?> create() {
                String draftId = message.getSendMessageType() == SendMessageType.DRAFT ? message.getSendingModeMessageId() : null;
                String[] removed = TextUtils.isEmpty(draftId) ? new String[0] : new String[]{draftId};
                ResultOfLastCommandGroup group = new ResultOfLastCommandGroup();
                group.addCommand(new RemoveMessages(context, getActivationState(), mailboxContext, removed));
                group.addCommand(new DeleteSendMessageParamsCmd(context, postponedId));
                return group;
            }
        };
    }

    /** Once the letter is sent, its saved send parameters are done with and deleted. */
    Step onSentCommand() {
        return new Step() {
            @Override
            Command<?, ?> create() {
                return new DeleteSendMessageParamsCmd(context, postponedId);
            }
        };
    }

    private Account getAccount() {
        return new Account(MailboxContextUtil.getLogin(mailboxContext), "com.my.mail");
    }

    private ImapActivationStateProvider getActivationState() {
        return CommonDataManager.from(context).getImapActivationStateProvider();
    }

    @Nullable
    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        startNextStep();
        return super.onExecute(selector);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        Step step = currentStep;
        if (step != null) {
            CommandStatus<?> status = step.onResult(result);
            setResult(status);
            if (status instanceof CommandStatus.OK) {
                startNextStep();
            } else {
                steps.clear();
            }
        }
        return result;
    }

    /** Queues the command of the next step; a step that cannot be made ends the chain with ERROR. */
    private void startNextStep() {
        currentStep = steps.pollFirst();
        if (currentStep == null) {
            return;
        }
        Command<?, ?> command = currentStep.create();
        if (command == null) {
            currentStep = null;
            steps.clear();
            setResult(new CommandStatus.ERROR<>());
        } else {
            addCommand(command);
        }
    }

    /** A command's result as a status: database answers are OK unless they failed. */
    private static CommandStatus<?> statusOf(@Nullable Object result) {
        if (result instanceof CommandStatus) {
            return (CommandStatus<?>) result;
        }
        if (result instanceof AsyncDbHandler.CommonResponse && !((AsyncDbHandler.CommonResponse<?, ?>) result).hasException()) {
            return new CommandStatus.OK<>(result);
        }
        return new CommandStatus.ERROR<>();
    }

    /** One step of the chain: the command it runs, made when the step's turn comes. */
    abstract class Step {

        /** The step's command; null when it cannot run. */
        @Nullable
        abstract Command<?, ?> create();

        /** The status that the command's result gives the step. */
        CommandStatus<?> onResult(Object result) {
            return statusOf(result);
        }
    }

    /** Adds the steps that follow, in order. */
    class Chain {

        Chain then(Step next) {
            steps.addLast(next);
            return this;
        }

        /** Adds the last step. */
        void thenFinally(Step last) {
            steps.addLast(last);
        }
    }

    /** Runs its commands in order while they succeed; its result is the last one's status. */
    private static class ResultOfLastCommandGroup extends CommandGroup {

        @Nullable
        @Override
        protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
            T result = super.onExecuteCommand(command, selector);
            CommandStatus<?> status = statusOf(result);
            setResult(status);
            if (!(status instanceof CommandStatus.OK)) {
                removeAllCommands();
            }
            return result;
        }
    }

    /**
     * Makes the letter into a MIME message: the sender (the account when the letter names none),
     * the recipients, the subject, the plain and HTML bodies as alternatives, and the attachments,
     * read from where they are kept.
     */
    private static class BuildMimeMessage extends Command<SendMessagePersistParamsImpl, CommandStatus<?>> {

        private final Context context;
        private final String login;
        private final Session session;

        BuildMimeMessage(Context context, SendMessagePersistParamsImpl message, String login, Session session) {
            super(message);
            this.context = context;
            this.login = login;
            this.session = session;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            SendMessagePersistParamsImpl letter = getParams();
            try {
                MimeMessage mime = new MimeMessage(session);
                mime.setFrom(new InternetAddress(TextUtils.isEmpty(letter.getFrom()) ? login : letter.getFrom()));
                setRecipients(mime, Message.RecipientType.TO, letter.getTo());
                setRecipients(mime, Message.RecipientType.CC, letter.getCc());
                setRecipients(mime, Message.RecipientType.BCC, letter.getBcc());
                mime.setSubject(letter.getSubject(), "UTF-8");
                mime.setSentDate(new Date());

                MimeMultipart bodies = new MimeMultipart("alternative");
                MimeBodyPart plain = new MimeBodyPart();
                plain.setText(letter.getMessageBodyPlain() == null ? "" : letter.getMessageBodyPlain(), "UTF-8");
                bodies.addBodyPart(plain);
                if (!TextUtils.isEmpty(letter.getMessageBodyHtml())) {
                    MimeBodyPart html = new MimeBodyPart();
                    html.setText(letter.getMessageBodyHtml(), "UTF-8", "html");
                    bodies.addBodyPart(html);
                }
                List<MailAttacheEntry> attachments = letter.createAttachmentsEditor().getMergedAttachments();
                if (attachments.isEmpty()) {
                    mime.setContent(bodies);
                } else {
                    MimeMultipart mixed = new MimeMultipart("mixed");
                    MimeBodyPart text = new MimeBodyPart();
                    text.setContent(bodies);
                    mixed.addBodyPart(text);
                    for (MailAttacheEntry attachment : attachments) {
                        mixed.addBodyPart(createAttachmentPart(attachment));
                    }
                    mime.setContent(mixed);
                }
                mime.saveChanges();
                return new CommandStatus.OK<>(mime);
            } catch (MessagingException | IOException e) {
                return new CommandStatus.ERROR<>();
            }
        }

        private MimeBodyPart createAttachmentPart(MailAttacheEntry attachment) throws IOException, MessagingException {
            MimeBodyPart part = new MimeBodyPart();
            try (InputStream input = attachment.getInputStreamBlocking(context)) {
                part.setDataHandler(new DataHandler(new ByteArrayDataSource(input, attachment.getContentType())));
            }
            part.setFileName(attachment.getDisplayName());
            if (!TextUtils.isEmpty(attachment.getCid())) {
                part.setContentID("<" + attachment.getCid() + ">");
                part.setDisposition(MimeBodyPart.INLINE);
            } else {
                part.setDisposition(MimeBodyPart.ATTACHMENT);
            }
            return part;
        }

        private static void setRecipients(MimeMessage mime, Message.RecipientType type, @Nullable String addresses) throws MessagingException {
            if (!TextUtils.isEmpty(addresses)) {
                mime.setRecipients(type, InternetAddress.parse(addresses, false));
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("FILE_IO");
        }
    }

    /** Deletes the letters (app ids of IMAP letters) from their folders on the server. */
    private static class RemoveMessages extends UidsGroupingImapCommandGroup {

        RemoveMessages(Context context, ImapActivationStateProvider stateProvider, MailboxContext mailboxContext, String[] messageIds) {
            super(context, stateProvider, mailboxContext, messageIds);
        }

        @Override
        protected void prepareCommands(IMAPStore store) {
            super.prepareCommands(store);
            for (Map.Entry<String, List<Long>> folder : getUidsByFolder().entrySet()) {
                addCommand(new DeleteUids(folder.getKey(), toLongArray(folder.getValue()), store));
            }
        }

        @Nullable
        @Override
        protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
            T result = super.onExecuteCommand(cmd, executorSelector);
            if (cmd instanceof DeleteUids) {
                setResult(result);
            }
            return result;
        }
    }

    /** Flags the letters of one folder deleted and expunges them. */
    private static class DeleteUids extends ImapCommand<String, EmptyResult> {

        private final long[] uids;

        DeleteUids(String folderName, long[] uids, IMAPStore store) {
            super(folderName, store);
            this.uids = uids;
        }

        @Override
        protected EmptyResult executeWithStore(IMAPStore store) throws MessagingException {
            IMAPFolder folder = (IMAPFolder) store.getFolder(getParams());
            try {
                folder.open(Folder.READ_WRITE);
                Message[] messages = folder.getMessagesByUID(uids);
                for (Message message : messages) {
                    if (message != null) {
                        message.setFlag(Flags.Flag.DELETED, true);
                    }
                }
            } finally {
                closeFolder(folder);
            }
            return new EmptyResult();
        }
    }
}
