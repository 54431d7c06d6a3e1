/*
 * Copies an attachment file into a target directory under a free name, then registers the copy
 * with the system download manager, on the file I/O executor. Checks run in order: a directory
 * path is required, the source must exist, and the directory is created if absent. Any failing
 * step yields an ERROR status, carrying the new file once it exists; success returns OK with the
 * copied file.
 */
package ru.pelraro.logic.cmd.attachments;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.safeutils.BaseRequestImpl;

@LogConfig(logTag = "MoveAttachCommand",
        logLevel = Level.D)
public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<File>> {

    private static final Log LOG = Log.getLog(MoveAttachmentCommand.class);
    private final Context context;

    public MoveAttachmentCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<File> onExecute(ExecutorSelector selector) {
        // Without a directory there is nowhere to copy to, so the result is ERROR; an IOException
        // from the copy is logged and also ends in ERROR.
        if (getParams().dirPath != null) {
            try {
                return moveAttachmentFile();
            } catch (IOException e) {
                LOG.d("error", e);
            }
        }
        return new CommandStatus.ERROR<>();
    }

    private CommandStatus<File> moveAttachmentFile() throws IOException {
        // A null or missing source falls through to the ERROR at the end.
        if (getParams().sourceFile != null && getParams().sourceFile.exists()) {
            File dir = new File(getParams().dirPath);
            // A missing directory is created with its parents; a path that exists but is a regular
            // file cannot hold the copy.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return new CommandStatus.ERROR<>();
                }
            } else if (!dir.isDirectory()) {
                return new CommandStatus.ERROR<>();
            }

            File file = new File(getParams().dirPath, getParams().fileName);
            // Tries the plain name, then appendIndexToName with 1, 2, 3 and so on until a name is
            // unused, so an existing copy is never overwritten.
            int revNumber = 1;
            while (file.exists()) {
                file = new File(getParams().dirPath, AttachmentHelper.appendIndexToName(getParams().fileName, revNumber++));
            }

            // createNewFile returns false if the name was taken after the loop checked it; the
            // error then carries that file.
            if (!file.createNewFile()) {
                LOG.d("Cannot create file: " + file.getName());
                return new CommandStatus.ERROR<File>(file);
            }
            if (!FileUtils.copyFile(getParams().sourceFile, file)) {
                LOG.d("Cannot copy file: " + file.getName());
                return new CommandStatus.ERROR<File>(file);
            }
            // Registration runs through BaseRequestImpl with a default of -1; the id is only
            // logged, and OK is returned whatever it is.
            long id = new BaseRequestImpl<Long, File>(file) {

                @Override
                protected Long performRequest(File file) {
                    return addToSystemDownloads(file);
                }
            }.withDefault(-1L).getResult();
            LOG.d("Added " + getParams().fileName + " to system provider " + id);
            return new CommandStatus.OK<>(file);
        }
        return new CommandStatus.ERROR<>();
    }

    private long addToSystemDownloads(File file) {
        DownloadManager downloadManager = ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        String fileMime = FileUtils.getMimeType(file, false, MimeTypeMap.getSingleton());
        LOG.d(String.format("add name: %s mime: %s path: %s len: %d", file.getName(), fileMime, file.getAbsolutePath(), file.length()));
        // Registers the file as a finished download, scannable by the media scanner and shown with
        // a notification; the file name serves as both title and description.
        return downloadManager.addCompletedDownload(file.getName(), file.getName(), true, fileMime, file.getAbsolutePath(), file.length(), true);
    }


    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    public Context getContext() {
        return context;
    }

    /**
     * Immutable inputs; equals and hashCode cover all three fields and accept nulls.
     */
    public static class Params {

        private final String fileName;
        private final String dirPath;
        private final File sourceFile;

        public Params(String fileName, String dirPath, File sourceFile) {
            this.fileName = fileName;
            this.dirPath = dirPath;
            this.sourceFile = sourceFile;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params params = (Params) o;

            if (sourceFile != null ? !sourceFile.equals(params.sourceFile) : params.sourceFile != null) {
                return false;
            }
            if (dirPath != null ? !dirPath.equals(params.dirPath) : params.dirPath != null) {
                return false;
            }
            if (fileName != null ? !fileName.equals(params.fileName) : params.fileName != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with the usual multiplier of 31, null counting as 0,
            // consistent with equals.
            int result = fileName != null ? fileName.hashCode() : 0;
            result = 31 * result + (dirPath != null ? dirPath.hashCode() : 0);
            result = 31 * result + (sourceFile != null ? sourceFile.hashCode() : 0);
            return result;
        }
    }
}
