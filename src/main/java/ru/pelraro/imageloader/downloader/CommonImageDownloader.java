/*
 * Downloads an image through an authorized preview command that writes into an in-memory buffer.
 * The command is built by an overridable factory hook and wrapped with the login and folder state
 * of the application's current mailbox context. It runs through the RequestArbiter, and every
 * checked failure becomes an error Result instead of an exception. No expiry date is kept.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class CommonImageDownloader implements ImageDownloader {

    /**
     * Override point for choosing which preview command the factory builds; the command must write
     * into previewStream.
     */
    protected LoadPreviewCommand createCommand(final MailboxContext mailboxContext, Context context, final ImageParameters data, OutputStream previewStream) {
        final LoadPreviewCommand loadPreviewCommand = mailboxContext.getCommandFactory().createLoadPreviewCommand(context, mailboxContext, data, previewStream);
        return loadPreviewCommand;
    }

    private AbstractByteArrayOutputStreamWrapper createWrapper() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result loadImage(ImageParameters data, Context context, int targetDimension, int width) {
        // The wrapper is handed to the command as its output stream and read back after execution.
        final AbstractByteArrayOutputStreamWrapper wrapper = createWrapper();
        final MailApplication mailApplication = (MailApplication) context.getApplicationContext();
        final MailboxContext mailboxContext = mailApplication.getMailboxContext();
        final Command command = AuthorizedCommandImpl.authorize(
            context,
            MailboxContextUtil.getLogin(mailboxContext),
            MailboxContextUtil.toFolderState(mailboxContext),
            createCommand(mailboxContext, context, data, wrapper));
        final RequestArbiter requestArbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            // Blocks until the command finishes. The buffered stream is returned even when the
            // status is not OK, with the flag telling the caller which case it is.
            final CommandStatus<?> result = (CommandStatus<?>) command.execute(requestArbiter).getOrThrow();
            return new Result(NetworkCommand.statusOK(result), wrapper.toInputStream());
        } catch (IOException | InterruptedException | ExecutionException e) {
            return Result.fromError(e);
        }
    }

    @Override
    public Date getExpiredDate() {
        // No expiry information is kept for these downloads.
        return null;
    }

}
