/*
 * Same authorized in-memory download as CommonImageDownloader, except the command comes from the
 * factory's Tornado preview method instead of the default preview command.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;

public class CommonImageDownloaderTornado extends CommonImageDownloader {

    @Override
    protected LoadPreviewCommand createCommand(final MailboxContext mailboxContext, Context context, final ImageParameters data, OutputStream previewStream) {
        return mailboxContext.getCommandFactory().createTornadoLoadPreviewCommand(context, mailboxContext, data, previewStream);
    }
}
