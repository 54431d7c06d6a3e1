/*
 * Copies the attachment infos that need a local copy into the account's remote-attachment
 * directory and repoints each one's URI to that copy, so later steps read from a local file. It
 * runs on the FILE_IO executor and walks the infos in order. The first private file or copy
 * failure ends the run with an ERROR status, leaving the attachments handled before it already
 * repointed. A file already present under the derived name is reused instead of being copied
 * again.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logTag = "CopyRemoteAttachesCmd", logLevel = Level.D)
public class CopyRemoteAttachesCmd extends Command<Collection<AttachPersistInfo>, CommandStatus<?>> {

    private final static Log LOG = Log.getLog(CopyRemoteAttachesCmd.class);
    private final Context context;


    public CopyRemoteAttachesCmd(Collection<AttachPersistInfo> attachPersistInfos, Context context) {
        super(attachPersistInfos);
        this.context = context;
    }

    /**
     * Removed attachments and those meant for cloud upload are never copied; among the rest, only
     * the REMOTE, CLOUD and LOCAL source types qualify.
     */
    private boolean needsCopy(AttachPersistInfo attachPersistInfo) {
        return attachPersistInfo.getCategory() != AttachPersistInfo.Category.REMOVED &&
                attachPersistInfo.getCategory() != AttachPersistInfo.Category.UPLOAD_TO_CLOUD &&
                (attachPersistInfo.getSourceType() == MailAttacheEntry.SourceType.REMOTE ||
                        attachPersistInfo.getSourceType() == MailAttacheEntry.SourceType.CLOUD ||
                        attachPersistInfo.getSourceType() == MailAttacheEntry.SourceType.LOCAL);

    }

    /**
     * The name joins the decimal hash of the file path, the hash of the size and the extension
     * FileUtils returns, so the same path and size always map to the same file. For example, a
     * path hash of -12 and a size of 5 (whose Long hash is 5) give "-125" followed by the
     * extension.
     */
    private String buildTempFileName(AttachPersistInfo attachPersistInfo) {
        return String.valueOf(attachPersistInfo.getFilePath().hashCode())
                + String.valueOf(Long.valueOf(attachPersistInfo.getSize()).hashCode())
                + FileUtils.getExtension(attachPersistInfo.getFullName());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        for (AttachPersistInfo attachPersistInfo : getParams()) {
            LOG.d("Process " + attachPersistInfo.getUri());
            if (needsCopy(attachPersistInfo)) {
                DirectoryRepository directoryRepository = DirectoryRepository.getInstance(context);
                // Private files are rejected before any stream is opened.
                if (directoryRepository.isPrivateFile(attachPersistInfo.getFilePath())) {
                    LOG.i("File is private. File path : " + attachPersistInfo.getFilePath());
                    return new CommandStatus.ERROR<>();
                }
                // try-with-resources closes the input stream on every path, including the early
                // ERROR returns.
                try (InputStream attachIS = context.getContentResolver().openInputStream(Uri.parse(attachPersistInfo.getUri()))) {

                    File remoteAttachDir = directoryRepository.getRemoteAttachDir(attachPersistInfo.getSendMessagePersistParams().getLogin());
                    // A null directory only logs a warning, leaves the URI unchanged and lets the
                    // loop continue.
                    if (remoteAttachDir != null) {
                        FileUtils.createDirIfNotExists(remoteAttachDir);

                        File remoteAttachFile = new File(remoteAttachDir, buildTempFileName(attachPersistInfo));
                        LOG.i("temp file " + remoteAttachFile + " exists:" + remoteAttachFile.exists());

                        // An existing file is reused as it is, without being compared against the
                        // source.
                        if (!remoteAttachFile.exists()) {
                            if (directoryRepository.isPrivateFile(attachPersistInfo.getFilePath())) {
                                LOG.i("File is private. File path : " + attachPersistInfo.getFilePath());
                                return new CommandStatus.ERROR<>();
                            } else {
                                OutputStream attachOS = new FileOutputStream(remoteAttachFile);
                                AttachmentHelper.copyStream(attachIS, attachOS);
                            }
                        }

                        // The URI now points to the local copy, replacing the content URI that was
                        // read.
                        attachPersistInfo.setUri(Uri.fromFile(remoteAttachFile).toString());
                    } else {
                        LOG.w("remoteAttachDir is null");
                    }
                } catch (IOException e) {
                    LOG.i("Can not copy remote attaches.", e);
                    // Any I/O failure, including a source that cannot be opened, stops processing
                    // of the remaining attachments.
                    return new CommandStatus.ERROR<>();
                }
            }

        }
        // OK is also returned when nothing needed copying or when the directory was null.
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }
}
