/*
 * Builds the mailbox commands that callers request through CommandFactory. Both preview loaders
 * build their parameters with previewParams, which packs the image's url, ETag and max-age with
 * the account info and folder state taken from the mailbox context. The two loaders differ only in
 * the command class: LoadPreviewCommand or LoadPreviewCommandWithoutCookie.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.data.cmd.server.UnsubscribeMessagesCommand;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.CommandFactory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * The commands of a mailbox over the app's server: the picture's stored ETag and max-age go with
 * the download, so an unchanged picture is not sent again; the expiry comes from the answer's
 * headers.
 */
public class ServerCommandFactory implements CommandFactory {

    /**
     * Builds new params from the given data and context on every call, so a preview always carries
     * the ETag and max-age stored in that ImageParameters at the time of the call.
     */
    private static LoadPreviewCommand.Params previewParams(Context context, MailboxContext mailboxContext, ImageParameters data) {
        return new LoadPreviewCommand.Params(data.getUrl(), data.getEtag(), data.getMaxAge(),
                MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                MailboxContextUtil.toFolderState(mailboxContext));
    }

    @Override
    public LoadPreviewCommand createLoadPreviewCommand(Context context, MailboxContext mailboxContext, ImageParameters data,
                                                       OutputStream previewStream) {
        return new LoadPreviewCommand(previewStream, context, previewParams(context, mailboxContext, data), 0);
    }

    @Override
    public LoadPreviewCommand createTornadoLoadPreviewCommand(Context context, MailboxContext mailboxContext,
                                                              ImageParameters data, OutputStream previewStream) {
        // Gets the same stream and params as createLoadPreviewCommand and differs only in the
        // subclass it creates.
        return new LoadPreviewCommandWithoutCookie(previewStream, context, previewParams(context, mailboxContext, data), 0);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createUnsubscribeCommand(Context context, MailboxContext mailboxContext,
                                                                          String... messageIds) {
        // The message ids go through as the varargs array, together with the mailbox context;
        // passing no ids sends an empty array unchanged.
        return new UnsubscribeMessagesCommand(context, new UnsubscribeMessagesCommand.Params(mailboxContext, messageIds));
    }
}
