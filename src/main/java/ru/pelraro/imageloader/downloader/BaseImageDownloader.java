/*
 * Template for downloaders that save an image to a file in a cache directory chosen by the
 * subclass. loadImage creates the directory and file, opens a FileOutputStream on it and asks the
 * subclass for a cookie-less preview command that writes there, passing the login and folder state
 * of the application's mailbox context plus the socket timeout from settings. The command runs
 * through the RequestArbiter and the Result wraps a FileInputStream on the same file. On
 * interruption or I/O errors the file is deleted before returning.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public abstract class BaseImageDownloader implements ImageDownloader {

    static final Log log = Log.getLog(ResourceImageDownloader.class);

    /**
     * Must not be null; loadImage creates it when it is missing.
     */
    @NonNull
    protected abstract File getCacheDir(Context context);

    /**
     * The returned command must write the image into fileOutputStream; loadImage closes that
     * stream itself.
     */
    @NonNull
    protected abstract LoadPreviewCommandWithoutCookie createCommand(final ImageParameters data,
                                                                   Context context,
                                                                   final String login,
                                                                   FolderState folderContext,
                                                                   FileOutputStream fileOutputStream,
                                                                   int socketTimeout);

    @Override
    public Date getExpiredDate() {
        // No expiry information is kept for file downloads.
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result loadImage(ImageParameters data, Context context, int targetDimension, int width) {
        final File directory = getCacheDir(context);
        // The same file name reuses the same file, and opening the FileOutputStream truncates any
        // earlier contents.
        final File file = new File(directory, data.getFileName());
        try {
            // && binds tighter than ||, so this fails when the directory is missing and mkdirs
            // fails, or when the file is missing and createNewFile fails.
            if (!directory.exists() && !directory.mkdirs() || (!file.exists() && !file.createNewFile())) {
                log.e("Cant create file");
                return Result.fromError(new Exception("Cant create file"));
            }

            MailApplication app = (MailApplication) context.getApplicationContext();
            MailboxContext mailboxContext = app.getMailboxContext();
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            Command command = createCommand(data, context, MailboxContextUtil.getLogin(mailboxContext),
                    MailboxContextUtil.toFolderState(mailboxContext), fileOutputStream, BaseSettingsActivity.getSocketTimeout(context));
            final RequestArbiter requestArbiter = Locator.from(context).locate(RequestArbiter.class);
            CommandStatus<?> result = null;
            try {
                result = (CommandStatus<?>) command.execute(requestArbiter).getOrThrow();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and removes the partial file before reporting the
                // error.
                Thread.currentThread().interrupt();
                FileUtils.delete(file);
                return Result.fromError(e);
            } catch (ExecutionException e) {
                FileUtils.delete(file);
                throw new RuntimeException(e);
            } finally {
                // Runs on every path, so the output stream is closed before the file is reopened
                // for reading.
                fileOutputStream.close();
            }
            // The file and stream are returned even when the status is not OK; the flag tells the
            // caller whether to trust them.
            return new Result(NetworkCommand.statusOK(result), new FileInputStream(file), file);
        } catch (IOException e) {
            // Covers failures creating or opening the file; the file is removed so no empty or
            // partial file is left.
            FileUtils.delete(file);
            return Result.fromError(e);
        }
    }
}
