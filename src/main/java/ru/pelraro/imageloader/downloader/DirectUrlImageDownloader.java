/*
 * Fetches an image by URL with a LoadPreviewWithoutSign command, without an authorization wrapper,
 * using account info and folder state from the application's mailbox context. The command buffers
 * the response itself, and the bytes are read from the status data rather than from a stream
 * passed in. A missing or unreadable buffer turns into an empty stream, while interruption and
 * execution failures are rethrown unchecked.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.LoadPreviewWithoutSign;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.ByteArrayOutputStreamWrapper;

public class DirectUrlImageDownloader implements ImageDownloader {

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result loadImage(ImageParameters data, Context context, int targetDimension, int width) {
        MailApplication app = (MailApplication) context.getApplicationContext();
        final MailboxContext mailboxContext = app.getMailboxContext();

        // The parameters carry the URL, account info built with the CommonDataManager, and the
        // folder state; the socket timeout comes from settings.
        Command command = new LoadPreviewWithoutSign(context, new LoadPreviewCommand.Params(
                data.getUrl(),
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.toFolderState(mailboxContext)
        ), BaseSettingsActivity.getSocketTimeout(context));

        try {
            // Blocks on the RequestArbiter until the command completes.
            CommandStatus<?> result = (CommandStatus<?>) command.execute(Locator.from(context).locate(RequestArbiter.class)).getOrThrow();

            InputStream inputData = null;
            if (NetworkCommand.statusOK(result)) {
                ByteArrayOutputStreamWrapper responseOutput = ((LoadPreviewCommand.Result) result.getData()).getData();
                // A successful status may still carry no buffer; inputData then stays null.
                if (responseOutput != null) {
                    try {
                        inputData = responseOutput.toInputStream();
                    } catch (IOException e) {
                        // an empty stream is returned below
                    }
                }
            }
            // The caller always gets a non-null stream: zero bytes when the status failed or the
            // buffer was missing or unreadable.
            return new Result(NetworkCommand.statusOK(result), inputData == null ? new ByteArrayInputStream(new byte[0]) : inputData);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Date getExpiredDate() {
        // No expiry information is kept for direct URL downloads.
        return null;
    }

}
