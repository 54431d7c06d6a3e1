/*
 * Sends analytics events about problems with one attachment download. The constructor reads the
 * request params from the finished AttachRequestCompositeCommand. It then collects error types
 * from the command's outcome and from the status captured when the download started. logErrors
 * sends one event per collected type, filled from the @Keep getters, which query the mail database
 * and the attachment cache folder.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.File;
import java.sql.SQLException;
import java.util.EnumSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.LoadAttachCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;

public class AttachmentsLogger {

    /**
     * Holds each error type at most once, and logErrors visits the types in enum declaration
     * order.
     */
    private EnumSet<ErrorType> errors = EnumSet.noneOf(ErrorType.class);

    private AttachRequestCompositeCommand command;
    private Context context;
    private String login;
    private String from;
    private String msgId;
    private AttachInformation attach;
    private AttachStatus status;

    @Keep
    private Context getContext() {
        return context;
    }

    @Keep
    private String getAttachExtension() {
        return attach.getContentType();
    }

    @Keep
    private Long getAttachFolderId() throws SQLException {
        // Looks up the message by id and account, and returns 0 when no row matches.
        MailMessage msg = MailContentProvider.getMailsDao(context).queryBuilder().where().eq("_id", msgId).and().eq("account", login).queryForFirst();
        if (msg != null) {
            return msg.getFolderId();
        } else {
            return 0L;
        }
    }

    @Keep
    private String getAttachSizeMb() {
        long fileSizeInBytes = attach.getFileSizeInBytes();
        // Integer division rounds down. For example, 3,500,000 bytes gives "3", and anything under
        // 1048576 bytes gives "<1".
        long mbs = fileSizeInBytes / (1024 * 1024);
        if (mbs < 1) {
            return "<1";
        } else {
            return String.valueOf(mbs);
        }
    }

    @Keep
    private String isAllAttachesPrefetched() throws SQLException {
        // Returns a status word rather than a boolean. The checks run in order, so missing content
        // outranks an unavailable directory, and an empty cache outranks the count comparison. For
        // example, 3 attachments in the message and 2 cached files give "more in db".
        MailMessageContent msg = MailContentProvider.getMailsContentDao(context).queryBuilder().where().eq("_id", msgId).and().eq("account", login).queryForFirst();

        if (msg == null) {
            return "no message content";
        } else if (!DirectoryRepository.from(getContext()).isAttachesDirAvailable()) {
            return "attach dir unavailable";
        }
        int attachesCount = msg.getAttachCount();
        int attachFiles = countCachedFiles();

        if (attachFiles == 0) {
            return "empty cache";
        } else {
            if (attachesCount == attachFiles) {
                return "true";
            } else if (attachesCount > attachFiles) {
                return "more in db";
            } else {
                return "less in db";
            }
        }
    }

    private int countCachedFiles() {
        File attachesFolder = DirectoryRepository.from(context).getAttachesDir(login, from, msgId);
        if (attachesFolder != null) {
            boolean excludeExpectedAttach = false;
            // After a successful download from the server, one file is subtracted from the
            // listing; for example, 4 files then count as 3.
            if (command.isDownloadedFromServer()) {
                if (NetworkCommand.statusOK(command.getResult())) {
                    excludeExpectedAttach = true;
                } else {
                    excludeExpectedAttach = false;
                }
            }
            return FileUtils.listFiles(attachesFolder).size() - (excludeExpectedAttach? 1 : 0);
        } else {
            return 0;
        }
    }

    @Keep
    private int getTimesDownloaded() {
        return status.getTimesDownloaded();
    }

    @Keep
    private int getTimesRequested() {
        return status.getTimesRequested();
    }

    /**
     * Each constant carries the label that is sent to analytics as the error message.
     */
    public enum ErrorType {
        CANCEL("manual_cancel"),
        NETWORK_ERROR("network_error"),
        DUPLICATE_DOWNLOAD("duplicate_download"),
        DELETE_WHILE_LOADING("delete_while_downloading");

        String mMsg;

        ErrorType(String msg) {
            this.mMsg = msg;
        }

        String getMsg() {
            return mMsg;
        }
    }

    public AttachmentsLogger(AttachRequestCompositeCommand command, AttachStatus statusWhenStarted) {
        this.command = command;
        LoadAttachCommand.Params params = command.getRequestParams();
        attach = params.getAttach();
        msgId = params.getMsgId();
        from = params.getFrom();
        login = params.getLogin();
        context = command.getContext().getApplicationContext();
        status = statusWhenStarted;
        collectErrors();
    }

    private void collectErrors() {
        Object result = command.getResult();
        // DUPLICATE_DOWNLOAD is added only when the attachment had already been downloaded at
        // least once at the start and was fetched from the server again.
        if (status.getTimesDownloaded() > 0) {
            if (command.isDownloadedFromServer()) {
                errors.add(ErrorType.DUPLICATE_DOWNLOAD);
            }
        }
        // For a cancelled command the result is not examined, so only CANCEL and possibly
        // DUPLICATE_DOWNLOAD are recorded.
        if (command.isCancelled()) {
            errors.add(ErrorType.CANCEL);
        } else {
            if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
                errors.add(ErrorType.NETWORK_ERROR);
            } else if (NetworkCommand.statusOK(result)) {
                CommandStatus.OK<AttachRequest.Result> resultOk = (CommandStatus.OK<AttachRequest.Result>) result;
                // A successful result whose file no longer exists is recorded as removed during
                // loading.
                if (!resultOk.getData().getFile().exists()) {
                    errors.add(ErrorType.DELETE_WHILE_LOADING);
                }
            }
        }
    }

    public void logErrors() {
        for (ErrorType type : errors) {
            // Each type runs its own database queries. An SQLException skips only that type's
            // event, and the loop continues with the next type.
            try {
                    MailAppDependencies.analytics(context).logParticularError(isAllAttachesPrefetched(), getAttachFolderId(), getAttachExtension(), getAttachSizeMb(), getTimesRequested(), getTimesDownloaded(), type.getMsg());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
